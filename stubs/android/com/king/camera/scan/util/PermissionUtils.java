/*
 * Stand-in for com.king.camera.scan.util.PermissionUtils (jenly1314 camera-scan).
 */
package com.king.camera.scan.util;

import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean requestPermissionsResult(String permission, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
