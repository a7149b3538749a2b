/*
 * Work that UILooper runs on the UI thread with the current activity.
 */
package com.sdk.platform.core.other.looper;

import android.app.Activity;

public interface UIRunnable {
    void run(Activity activity);
}
