/*
 * Produces a stable device identifier and stores it in the "sys" preference store. It tries a
 * stored value first, then a validated Android ID, then a random UUID. Whichever value is chosen
 * is committed, so later calls return the same value.
 */
package com.sdk.platform.core.other;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.Sp;

import java.util.UUID;

public class DeviceIdentity {
    private static final String SYS = "sys";
    private static final String DEVICE_ID = "device_id";

    /**
     * A stored value always wins, so once an identifier is saved, neither the Android ID nor a new
     * UUID is consulted again.
     */
    public static String deviceId(Context context) {
        Sp sp = new Sp(context, SYS);
        String deviceId = sp.getString(DEVICE_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = androidId(context);
        if (deviceId != null) {
            sp.commitString(DEVICE_ID, deviceId);
            return deviceId;
        }

        deviceId = UUID.randomUUID().toString();
        sp.commitString(DEVICE_ID, deviceId);
        return deviceId;
    }

    public static String androidId(Context context) {
        try {
            String deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }
            // Only IDs of 10 to 20 characters are accepted; for example, a 16-character ID passes
            // and a 9-character one returns null.
            if (deviceId.length() < 10 || deviceId.length() > 20) {
                return null;
            }
            // Given the length check above, this rejects an ID made only of zeros, such as
            // "0000000000".
            if (deviceId.matches("^0*$")) {
                return null;
            }
            return deviceId;
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }
}
