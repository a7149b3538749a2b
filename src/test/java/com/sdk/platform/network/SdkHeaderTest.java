/*
 * Checks the headers SdkHeader builds from the holder's GameInfo and PlatformInfo, and the DES
 * helper. The authorization header is decoded back into named fields. The sign header is
 * recomputed from the first ten hex characters of the MD5 of app id, app key, the sdk-ms header
 * value, channel, an empty field, device id, version name, "1", SDK version and the query, joined
 * without separators. The DES test expects cipher text without line breaks and a key where only
 * the first eight characters matter. It also expects IllegalArgumentException for input that is
 * not cipher text.
 */
package com.sdk.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sdk.library.hex.Hex;
import com.sdk.platform.common.DES;
import com.sdk.platform.common.Md5Kit;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.other.PlatformHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkHeaderTest {

    @Test
    public void authorizationCarriesTheDeviceAndTheSignCoversTheQuery() {
        PlatformInfo info = PlatformHolder.getPlatformInfo();
        GameInfo game = PlatformHolder.getGameInfo();
        info.setDeviceId("device-1").setTrackId("");
        game.setPlatformToken("token-9");

        Map<String, String> headers = new SdkHeader(game, info).header("serverId=3");

        // reverse, hex-decode, split on &, hex-decode each value
        String hex = new StringBuilder(headers.get("sdk-authorization")).reverse().toString();
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(Hex.decodeHex(hex), StandardCharsets.UTF_8).split("&")) {
            // A limit of 2 splits only at the first "=", so each value is kept whole.
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], new String(Hex.decodeHex(kv[1]), StandardCharsets.UTF_8));
        }
        // These values come from the holder's defaults: app id 10001, channel official and version
        // name 1.0.0.
        assertEquals("10001", fields.get("sdk-app-id"));
        assertEquals("official", fields.get("sdk-channel-id"));
        assertEquals("device-1", fields.get("sdk-device-id"));
        assertEquals("", fields.get("sdk-ad-id"));
        assertEquals("1.0.0", fields.get("sdk-version-name"));
        assertEquals(String.valueOf(info.getSdkVersion()), fields.get("sdk-version"));

        String signed = "10001" + info.getAppKey() + headers.get("sdk-ms") + "official" + "" + "device-1"
                + "1.0.0" + "1" + info.getSdkVersion() + "serverId=3";
        assertEquals(Md5Kit.md5Hex(signed).substring(0, 10), headers.get("sdk-sign"));
        assertEquals("token-9", headers.get("sdk-token"));
    }

    @Test
    public void desKeysOnTheFirstEightBytesOfTheAppKey() {
        String appKey = PlatformHolder.getPlatformInfo().getAppKey();
        // The text is 200 characters, half of them three bytes each in UTF-8, so it spans many DES
        // blocks.
        String text = "{\"data\":\"" + "\u5b57x".repeat(100) + "\"}";

        String secret = new DES(appKey).encrypt(text);

        assertFalse(secret.contains("\n"));
        // A key that shares only the first eight characters still decrypts the text, so the rest
        // of the key plays no part.
        assertEquals(text, new DES(appKey.substring(0, 8) + "-rest").decrypt(secret));
        try {
            new DES(appKey).decrypt("not des text");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
