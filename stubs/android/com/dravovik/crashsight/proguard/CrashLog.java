/*
 * Stands in for the crash-report SDK's CrashLog: writes to the Android log under "CrashSight",
 * formatting only when arguments are given.
 */
package com.dravovik.crashsight.proguard;

import android.util.Log;

public final class CrashLog {
    private static final String TAG = "CrashSight";
    public static boolean debugEnabled;

    private static String text(String fmt, Object... args) {
        return args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args);
    }

    public static void info(String fmt, Object... args) {
        Log.i(TAG, text(fmt, args));
    }

    public static void warn(String fmt, Object... args) {
        Log.w(TAG, text(fmt, args));
    }

    public static void debug(String fmt, Object... args) {
        Log.d(TAG, text(fmt, args));
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
