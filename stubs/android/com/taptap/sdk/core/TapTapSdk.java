/*
 * Stand-in for com.taptap.sdk.core.TapTapSdk (TapTap SDK): keeps the options init was given.
 */
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {

    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
