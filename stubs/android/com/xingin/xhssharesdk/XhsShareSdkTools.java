/*
 * Stand-in for com.xingin.xhssharesdk.XhsShareSdkTools (Xiaohongshu share SDK): looks the Xiaohongshu
 * app (com.xingin.xhs) up on the device; it is absent here.
 */
package com.xingin.xhssharesdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class XhsShareSdkTools {

    public static boolean isXhsInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.xingin.xhs", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 0 when the app is there to take a note, -1 when it is not.
    public static CheckResult isSupportShareNote(Context context) {
        return new CheckResult(isXhsInstalled(context) ? 0 : -1);
    }

    public static class CheckResult {

        public final int checkResultCode;

        CheckResult(int checkResultCode) {
            this.checkResultCode = checkResultCode;
        }
    }
}
