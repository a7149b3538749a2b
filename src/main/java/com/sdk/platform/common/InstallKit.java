/*
 * Launches system intents from a Context: installAPK hands a local APK file to the package
 * installer, installBrowser opens a URL in whatever app handles it, and md5 turns a string into a
 * lowercase hex digest.
 */
package com.sdk.platform.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.sdk.platform.provider.PlatformProvider;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class InstallKit {

    public static void installAPK(Context context, String apkPath) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            File fileApk = new File(apkPath);
            Uri uri;
            // From API 24 a file URI in an intent is refused, so the file goes through
            // PlatformProvider under the package name plus ".provider.PlatformProvider", which
            // must match the provider's declared authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = PlatformProvider.getUriForFile(context, context.getPackageName() + ".provider.PlatformProvider", fileApk);
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(fileApk);
            }
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No new-task flag is set, so the context should be an Activity.
     */
    public static void installBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }

    public static String md5(String dataStr) {
        try {
            MessageDigest m = MessageDigest.getInstance("md5");
            byte[] bytes = dataStr.getBytes();
            byte[] digest = m.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Bytes under 0x10 get a leading zero so each byte is always two digits, e.g. 0x0a
                // gives "0a", making the result 32 characters.
                if ((b & 0xff) < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm is unavailable.
        return "";
    }

}
