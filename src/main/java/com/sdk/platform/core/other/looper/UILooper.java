/*
 * Runs a UIRunnable on the UI thread of the activity PlatformHolder holds, handing that activity
 * to it.
 */
package com.sdk.platform.core.other.looper;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.widget.Toaster;

public class UILooper {

    public static void runOnUiThread(final UIRunnable runnable) {
        final Application application = PlatformHolder.getApplication();
        final Activity activity = PlatformHolder.getActivity();
        // Without an activity the runnable is dropped, not queued: only a long toast on the
        // application context is posted through PlatformHolder's handler.
        if (activity == null) {
            PlatformHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toaster.makeText(application, "Not initialized yet, please check activity‘lifecycle first", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // The activity is captured at call time, so the runnable gets that instance even if
        // PlatformHolder changes before the UI thread runs it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runnable.run(activity);
            }
        });
    }

}
