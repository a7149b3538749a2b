/*
 * Builds the header map sent with each SDK request from PlatformInfo and GameInfo. header() packs
 * ten app and device values into an authorization header. It then signs a concatenation of ids,
 * app key, current time and the caller's query or body with a truncated MD5, and adds the time,
 * the signature and, when present, the platform token. Each call reads the clock again, so every
 * request gets its own timestamp and signature.
 */
package com.sdk.platform.network;

import android.text.TextUtils;

import com.sdk.library.hex.Hex;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SdkHeader {
    /**
     * Lowercase hex digits indexed by nibble value, used by sdkSign.
     */
    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    //请求头部一些字段的定义
    private static final String HEADER_SDK_AUTHORIZATION = "sdk-authorization";
    private static final String HEADER_SDK_MS = "sdk-ms";
    private static final String HEADER_SDK_SIGN = "sdk-sign";
    private static final String HEADER_SDK_TOKEN = "sdk-token";

    //authorization字段内的一些参数信息
    private static final String APP_ID = "sdk-app-id";
    private static final String CHANNEL_ID = "sdk-channel-id";
    private static final String DEVICE_ID = "sdk-device-id";
    private static final String AD_ID = "sdk-ad-id";
    private static final String LANGUAGE = "sdk-lang";
    private static final String TRACK_ID = "sdk-track-id";
    private static final String ZONE_ID = "sdk-zone-id";
    private static final String VERSION_NAME = "sdk-version-name";

    private static final String VERSION_CODE = "sdk-version-code";
    private static final String SDK_VERSION = "sdk-version";


    private final PlatformInfo platformInfo;
    private final GameInfo gameInfo;

    public SdkHeader(GameInfo gameInfo, PlatformInfo platformInfo) {
        this.gameInfo = gameInfo;
        this.platformInfo = platformInfo;
    }

    @Override
    public String toString() {
        return "SdkHeader{" +
                "gameInfo=" + gameInfo +
                ", platformInfo=" + platformInfo +
                '}';
    }

    /**
     * The query argument is whatever the caller wants signed: a URL query, a JSON body or an empty
     * string.
     */
    public Map<String, String> header(String query) {
        Integer appId = platformInfo.getAppId();
        String appKey = platformInfo.getAppKey();
        String channelId = platformInfo.getChannelId();
        String trackId = platformInfo.getTrackId();
        String androidId = platformInfo.getDeviceId();
        // A null advertising id becomes an empty string, so its hex value below is empty.
        String googleAdId = platformInfo.getAdvertisingId() == null ? "" : platformInfo.getAdvertisingId();
        String versName = platformInfo.getVersionName();
        Integer versCode = platformInfo.getVersionCode();
        Integer sdkVersion = platformInfo.getSdkVersion();
        String zoneId = platformInfo.getZoneId();
        String lang = platformInfo.getLanguage();

        PlatformLog.d("request header hexBefore:" + sdkVersion);
        // Each value is hex-encoded from its UTF-8 bytes and joined as key=hex pairs separated by
        // '&'; for example appId 12 gives "sdk-app-id=3132".
        String authorization = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                APP_ID, Hex.encodeHexString(String.valueOf(appId).getBytes(StandardCharsets.UTF_8)),
                CHANNEL_ID, Hex.encodeHexString(channelId.getBytes(StandardCharsets.UTF_8)),
                DEVICE_ID, Hex.encodeHexString(androidId.getBytes(StandardCharsets.UTF_8)),
                AD_ID, Hex.encodeHexString(googleAdId.getBytes(StandardCharsets.UTF_8)),
                LANGUAGE, Hex.encodeHexString(lang.getBytes(StandardCharsets.UTF_8)),
                TRACK_ID, Hex.encodeHexString(trackId.getBytes(StandardCharsets.UTF_8)),
                ZONE_ID, Hex.encodeHexString(zoneId.getBytes(StandardCharsets.UTF_8)),
                VERSION_NAME, Hex.encodeHexString(versName.getBytes(StandardCharsets.UTF_8)),
                VERSION_CODE, Hex.encodeHexString(String.valueOf(versCode).getBytes(StandardCharsets.UTF_8)),
                SDK_VERSION, Hex.encodeHexString(String.valueOf(sdkVersion).getBytes(StandardCharsets.UTF_8)));
        // The whole pair string is hex-encoded once more and the result is reversed character by
        // character; for example "ab" becomes "6162" and then "2616".
        String hexBefore = Hex.encodeHexString(authorization.getBytes(StandardCharsets.UTF_8));
        String hexAfter = TextUtils.getReverse(hexBefore, 0, hexBefore.length()).toString();
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_SDK_AUTHORIZATION, hexAfter);

        // The same timestamp goes into the signature and into sdk-ms, so the two stay consistent.
        long timeMillis = System.currentTimeMillis();
        // Values are concatenated with no separators, in this fixed order; any of them that is
        // null appears as the text "null".
        String signStr = appId + appKey + timeMillis + channelId + trackId + androidId + versName + versCode + sdkVersion + query;
        signStr = sdkSign(signStr);
        headers.put(HEADER_SDK_MS, String.valueOf(timeMillis));
        headers.put(HEADER_SDK_SIGN, signStr);

        // The token header is added only when GameInfo holds a non-empty platform token.
        if (!TextUtils.isEmpty(gameInfo.getPlatformToken())) {
            headers.put(HEADER_SDK_TOKEN, gameInfo.getPlatformToken());
        }
        return headers;
    }


    /**
     * Takes the MD5 of the string's bytes in the platform default charset, writes it as 32
     * lowercase hex characters and keeps the first 10. If MD5 is unavailable, the initial ten '0'
     * characters are returned.
     */
    private String sdkSign(String str) {
        String sign = "0000000000";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(str.getBytes());
            // Two hex characters per digest byte, so 32 for MD5's 16 bytes.
            char[] data = new char[digest.length << 1];
            int i = 0;

            for (int j = 0; i < digest.length; ++i) {
                // Writes the high nibble, then the low nibble; byte 0xA7 (-89) gives (240 & -89)
                // >>> 4 = 10 -> 'a', then 15 & -89 = 7 -> '7'.
                data[j++] = DIGITS_LOWER[(240 & digest[i]) >>> 4];
                data[j++] = DIGITS_LOWER[15 & digest[i]];
            }
            sign = new String(data);
            sign = sign.substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
