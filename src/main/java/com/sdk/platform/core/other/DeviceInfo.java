/*
 * Static helpers that read the device model, brand, OS version, CPU, screen size, storage, memory
 * and network type for reporting. Every helper falls back to an empty string, "Unknown", "None" or
 * 0 instead of throwing. String values pass through safeValue, which turns null into "" and trims
 * whitespace.
 */
package com.sdk.platform.core.other;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

public class DeviceInfo {

    private DeviceInfo() {
    }
    
    /**
     * Get current device type name.
     */
    public static String getPhoneType() {
        return safeValue(Build.MODEL);
    }

    /**
     * Tries three sources in order: the SoC manufacturer and model on Android 12 (S) and later,
     * then Build.HARDWARE, then the first supported ABI, and finally "Unknown".
     */
    public static String getCpu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Trimming after the join turns two empty parts into "" rather than " ", so the empty
            // check sends control on to the fallbacks.
            String socName = (safeValue(Build.SOC_MANUFACTURER) + " " + safeValue(Build.SOC_MODEL)).trim();
            if (!socName.isEmpty()) {
                return socName;
            }
        }
        String hardware = safeValue(Build.HARDWARE);
        if (!hardware.isEmpty()) {
            return hardware;
        }
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return safeValue(Build.SUPPORTED_ABIS[0]);
        }
        return "Unknown";
    }

    public static String getPhoneRatio(Context context) {
        if (context == null) {
            return "";
        }
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width comes first, then height, in pixels; for example, 1080 by 2400 gives
            // "1080x2400".
            return dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception ex) {
            return "";
        }
    }

    public static long getPhoneMaxDisk() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Converts total bytes of the data partition to mebibytes with two integer divisions;
            // for example, 128,000,000,000 bytes gives 122070.
            return statFs.getTotalBytes() / 1024 / 1024;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String getPhoneVersion() {
        return "Android " + safeValue(Build.VERSION.RELEASE);
    }

    public static long getPhoneAvailMem(Context context) {
        ActivityManager.MemoryInfo mi = getMemoryInfo(context);
        if (mi == null) {
            return 0;
        }
        // Uses the same conversion as the disk size; for example, 3,221,225,472 available bytes
        // gives 3072.
        return mi.availMem / 1024 / 1024;
    }

    public static long getPhoneMem(Context context) {
        ActivityManager.MemoryInfo mi = getMemoryInfo(context);
        if (mi == null) {
            return 0;
        }
        return mi.totalMem / 1024 / 1024;
    }

    public static String getBrand() {
        return safeValue(Build.BRAND);
    }

    /**
     * Checks transports in a fixed priority: Wi-Fi, cellular, Ethernet, then VPN. It returns
     * "None" when no capabilities come back for the active network. It returns "Unknown" for a
     * missing context or service, an exception, or any other transport.
     */
    public static String getPhoneNetwork(Context context) {
        if (context == null) {
            return "Unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "Unknown";
        }
        try {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null) {
                return "None";
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "WIFI";
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "Mobile";
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "Ethernet";
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return "VPN";
            }
        } catch (Exception ignored) {
        }
        return "Unknown";
    }

    /**
     * Shared by both memory getters; null here covers a missing context, a missing service or a
     * thrown exception, and the getters turn it into 0.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi;
        } catch (Exception ex) {
            return null;
        }
    }

    private static String safeValue(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }
}
