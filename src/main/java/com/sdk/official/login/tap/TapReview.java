/*
 * Decides from track type and remote parameters whether TapTap in-app review is configured. The
 * decision and tap_app_id are kept in static fields shared by all callers, and they hold only
 * their defaults until initSDK has run.
 */
package com.sdk.official.login.tap;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.entity.TrackType;

import java.util.Map;

public class TapReview {

    private static boolean support = false;
    private static String tapAppId;

    public static void initSDK(PlatformInfo info) {
        TrackType trackType = info.getTrackType();
        // A non-tap track clears support without reading parameters, so tapAppId keeps any value
        // left by an earlier call.
        if (TrackType.tap != trackType) {
            support = false;
            return;
        }

        Map<String, String> params = info.getRemoteParams();
        boolean tapEnable = Boolean.parseBoolean(params.get("tap_tap_enable"));
        boolean reviewEnable = Boolean.parseBoolean(params.get("tap_review_enable"));
        tapAppId = params.get("tap_app_id");
        // All three conditions are needed; a missing or empty tap_app_id turns review off even
        // when both flags are "true".
        if (!tapEnable || !reviewEnable || TextUtils.isEmpty(tapAppId)) {
            PlatformLog.e("tap review not enable , tap_tap_enable = " + tapEnable
                    + " tap_review_enable=" + reviewEnable + " tap_app_id=" + tapAppId);
            support = false;
            return;
        }
        support = true;
    }

    public static boolean isSupport(Activity activity) {
        return false;
    }

    public static void show(Activity activity) {
    }
}
