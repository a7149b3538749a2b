/*
 * Collects the configuration and device facts the platform needs. The constructor reads fixed
 * values from sdk_platform.properties and the device locale, time zone and app version. initialize
 * later fills global, the remote params and the debug and review flags from a Launch. The device,
 * tracking and advertising identifiers are set afterward through chained setters. Until initialize
 * runs, getGlobal and getRemoteParams return null and both flags stay false.
 */
package com.sdk.platform.core.entity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.PropertiesKit;
import com.sdk.platform.common.SysKit;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.bean.launch.Gateway;
import com.sdk.platform.model.bean.launch.Global;
import com.sdk.platform.model.bean.launch.Launch;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class PlatformInfo {

    private final boolean oversea;
    private final String area;
    private final String sdkHost;
    private final int appId;
    private final String appKey;
    private final String channelId;
    private final int sdkVersion;
    private final String language;
    private final String zoneId;
    private final String versionName;
    private final int versionCode;
    private final Properties localParams;
    private final OmsInfo omsInfo;
    /**
     * The fields below are filled after construction, by initialize or the setters, and start null
     * or false except trackHide.
     */
    private Global global;
    private Map<String, String> remoteParams;
    private String deviceId;
    private String trackId;
    private TrackType trackType;
    private TrackHide trackHide = TrackHide.defaultHide();
    private String advertisingId;
    private boolean appReview;
    private boolean appDebug;

    /**
     * Throws IllegalStateException if the properties cannot be loaded and NumberFormatException if
     * app_id is missing or not an integer. sdk_host and app_key stay null when absent, while
     * oversea defaults to false and area to "default".
     */
    public PlatformInfo(Context context, String channelId, int sdkVersion) {
        this.localParams = PropertiesKit.loadPlatformProperties();
        this.oversea = Boolean.parseBoolean(localParams.getProperty("oversea", "false"));
        this.area = localParams.getProperty("area", "default");
        this.sdkHost = localParams.getProperty("sdk_host");
        this.appId = Integer.parseInt(localParams.getProperty("app_id"));
        this.appKey = localParams.getProperty("app_key");
        this.channelId = channelId;
        this.sdkVersion = sdkVersion;
        // Language and zone are captured once here, so later system locale or time zone changes
        // are not reflected.
        this.language = lang();
        this.zoneId = TimeZone.getDefault().getID();
        this.versionName = SysKit.versionName(context);
        this.versionCode = SysKit.versionCode(context);
        this.appReview = false;
        this.appDebug = false;
        this.omsInfo = new OmsInfo();
    }

    /**
     * Expects launch to carry a non-null global and gateway; the remote values overwrite any
     * previous ones on each call.
     */
    public void initialize(Launch launch) {
        this.global = launch.getGlobal();
        this.remoteParams = launch.getRemoteParams();
        Gateway gateway = launch.getGateway();
        this.appDebug = gateway.isAppDebug();
        this.appReview = gateway.isAppReview();
        // This is only logged; a disabled client server does not stop initialization here.
        if (!global.isClientServer()) {
            PlatformLog.d("Client Server Disabled !!!");
        }
    }

    public boolean isOversea() {
        return oversea;
    }

    public String getArea() {
        return area;
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isAppReview() {
        return appReview;
    }

    public boolean isAppDebug() {
        return appDebug;
    }

    /**
     * Computed on every call from the template's commonVersion through versionCodeParse, not from
     * the sdkVersion passed to the constructor, and 0 when that string is not a valid three-part
     * version.
     */
    public int getSdkVersion() {
        return versionCodeParse(PlatformHolder.getTemplate().commonVersion());
    }

    public String getLanguage() {
        return language;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Properties getLocalParams() {
        return localParams;
    }

    public Global getGlobal() {
        return global;
    }

    public Map<String, String> getRemoteParams() {
        return remoteParams;
    }

    public OmsInfo getOmsInfo() {
        return omsInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public PlatformInfo setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getTrackId() {
        return trackId;
    }

    public PlatformInfo setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public TrackType getTrackType() {
        return trackType;
    }

    public PlatformInfo setTrackType(TrackType trackType) {
        this.trackType = trackType;
        return this;
    }

    public TrackHide getTrackHide() {
        return trackHide;
    }

    public PlatformInfo setTrackHide(TrackHide trackHide) {
        this.trackHide = trackHide;
        return this;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public PlatformInfo setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
        return this;
    }

    /**
     * Pads each of the three parts to three digits and reads the concatenation as an int, e.g.
     * "1.2.3" gives "001002003", so 1002003, and "10.20.300" gives 10020300. Returns 0 for
     * anything checkVersion rejects. The largest input, "999.999.999", gives 999999999, which fits
     * in an int, so later versions compare higher numerically.
     */
    public static int versionCodeParse(String version) {
        if (!checkVersion(version)) {
            return 0;
        }
        String[] values = version.split("\\.");
        // Pad each part to three digits before joining
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            if (value.length() != 3) {
                StringBuilder builder;
                // checkVersion has already limited parts to one to three digits, so only these two
                // pad widths are needed.
                if (value.length() == 2) {
                    builder = new StringBuilder("0");
                } else {
                    builder = new StringBuilder("00");
                }
                builder.append(value);
                value = builder.toString();
            }
            values[i] = value;
        }
        String value = String.join("", values);
        return Integer.parseInt(value);
    }

    /**
     * Accepts only exactly three dot-separated parts, each one to three characters that
     * Character.isDigit accepts, e.g. "1.2.3" passes while "1.2", "1..3" and "1.2.1000" fail.
     */
    public static boolean checkVersion(String version) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        String[] values = version.split("\\.");
        if (values.length != 3) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
            if (value.length() > 3) {
                return false;
            }
            for (int i = 0; i < value.length(); i++) {
                if (!Character.isDigit(value.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private String lang() {
        Locale locale;
        // LocaleList is only available from API 24; before that the single configuration locale is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
            locale = localeList.get(0);
        } else {
            Configuration configuration = Resources.getSystem().getConfiguration();
            locale = configuration.locale;
        }
        // Chinese is split by region: TW or HK gives "zh_TW" and any other zh gives "zh_CN"; other
        // languages return the bare code, e.g. "en".
        String code = locale.getLanguage();
        if ("zh".equals(code)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country)) {
                code = "zh_TW";
            } else {
                code = "zh_CN";
            }
        }
        return code;
    }

    @Override
    public String toString() {
        return "PlatformInfo{" + "oversea=" +
                oversea + ", area='" + area + '\'' + ", sdkHost='" + sdkHost + '\'' + ", appId=" + appId + ", appKey='" + appKey + '\'' + ", channelId='" + channelId + '\'' + ", " + "sdkVersion=" + sdkVersion + ", language='" + language + '\'' + ", zoneId='" + zoneId + '\'' + ", versionName='" + versionName + '\'' + ", versionCode=" + versionCode + ", localParams=" + localParams + ", omsInfo=" + omsInfo + ", global=" + global + ", remoteParams=" + remoteParams + ", deviceId='" + deviceId + '\'' + ", trackId='" + trackId + '\'' + ", trackType=" + trackType + ", trackHide=" + trackHide + ", advertisingId='" + advertisingId + '\'' + ", appReview=" + appReview + ", appDebug=" + appDebug + '}';
    }

}
