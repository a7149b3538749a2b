/*
 * The SDK's log under the tag SDKPlatform. Debug and info lines print only while debug logging is
 * on; errors always print. A null message prints as "null".
 */
package com.sdk.platform.common;

import android.util.Log;

public class PlatformLog {

    private static final String TAG = "SDKPlatform";

    private static volatile boolean debugLog;

    public static void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debugLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debugLog) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
