/*
 * Stands in for the crash-report SDK's InfoManager: only the shared instance is asked for.
 */
package com.dravovik.crashsight.crashreport.common.info;

import android.content.Context;

public final class InfoManager {
    private static final InfoManager INSTANCE = new InfoManager();

    public static InfoManager getInstance(Context context) {
        return INSTANCE;
    }
}
