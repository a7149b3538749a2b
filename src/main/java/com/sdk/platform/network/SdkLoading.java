/*
 * Connects a LoadingDialog to OkHttp's status callbacks: onBefore shows it, onAfter dismisses it,
 * and setMsg changes its text. Each dialog call is posted through UILooper.runOnUiThread rather
 * than run directly. A null message is shown as empty text.
 */
package com.sdk.platform.network;

import android.app.Activity;
import android.content.Context;

import com.sdk.platform.core.other.looper.UILooper;
import com.sdk.platform.core.other.looper.UIRunnable;
import com.sdk.platform.model.ui.LoadingDialog;
import com.sdk.platform.network.okhttp.listener.OkStatusListener;

public class SdkLoading implements OkStatusListener {
    /**
     * One dialog per SdkLoading, built from the activity that PlatformHttp.initNetwork receives.
     */
    private final LoadingDialog loadingDialog;

    public SdkLoading(Context context) {
        loadingDialog = new LoadingDialog(context);
    }

    public void setMsg(final String msg) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                loadingDialog.setMessage(null == msg ? "" : msg);
            }
        });
    }

    @Override
    public void onBefore() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void onAfter() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                loadingDialog.dismiss();
            }
        });
    }
}
