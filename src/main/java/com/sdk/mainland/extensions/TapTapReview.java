/*
 * Tracks, per app version, whether the review prompt has been shown, using an Sp store named
 * tap_review keyed by the version name. initReview records the version and starts TapReview only
 * if that version has no shown flag. isSupportReview offers the prompt only when TapReview
 * supports it and the flag is unset, and showed() sets the flag.
 */
package com.sdk.mainland.extensions;

import android.app.Activity;

import com.sdk.official.login.tap.TapReview;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.Sp;
import com.sdk.platform.core.entity.PlatformInfo;

public class TapTapReview {
    private static final String SP_NAME = "tap_review";
    /**
     * Stays 0 until initReview runs, so showed() and isSupportReview() called before that read and
     * write the flag under key 0.
     */
    private static String versionName = "0";

    public static void initReview(Activity activity, PlatformInfo platformInfo) {
        try {
            versionName = platformInfo.getVersionName();
            Sp sp = new Sp(activity, SP_NAME);
            boolean showed = sp.getBoolean(versionName, false);
            if (!showed) {
                TapReview.initSDK(platformInfo);
            }
        } catch (Throwable ignored) {
        }
    }

    // 标记评论区已显示
    public static void showed(Activity activity) {
        Sp sp = new Sp(activity, SP_NAME);
        sp.commitBoolean(versionName, true);
    }

    public static boolean isSupportReview(Activity activity) {
        try {
            boolean support = TapReview.isSupport(activity);
            if (support) {
                Sp sp = new Sp(activity, SP_NAME);
                boolean showed = sp.getBoolean(versionName, false);
                return !showed;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static void showReview(Activity activity) {
        try {
            TapReview.show(activity);
        } catch (Throwable t) {
            PlatformLog.d("TapTap打开评论区失败:" + t.getMessage());
        }
    }
}
