/*
 * Stand-in for com.taptap.sdk.share.utils.TapTapShareUtil (TapTap share SDK): looks the TapTap app
 * (com.taptap) up on the device; it is absent here.
 */
package com.taptap.sdk.share.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class TapTapShareUtil {

    public static boolean checkTapTapInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.taptap", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // No version of the app is known here, so any installed one is taken to share.
    public static boolean checkTapTapSupportShare(Context context) {
        return checkTapTapInstall(context);
    }
}
