/*
 * Greets the account just logged in and offers to switch it. The banner closes by itself after a
 * short stay; closing it in any way but the switch button calls onOk, the switch button calls
 * onSwitch, and the listener hears exactly one of them once.
 */
package com.sdk.official.base.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sdk.official.base.R;
import com.sdk.platform.model.ui.BaseDialog;

public class BannerDialog extends BaseDialog implements Runnable {

    private static final long STAY_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerListener listener;
    private boolean switched = false;
    private boolean done = false;

    public BannerDialog(Activity activity, String openName, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.official_dialog_banner);
        ((TextView) findViewById(R.id.text_title)).setText(activity.getString(R.string.login_banner_msg) + openName);
        findViewById(R.id.btn_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switched = true;
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(this, STAY_MILLIS);
    }

    @Override
    public void run() {
        dismiss();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(this);
        super.dismiss();
        if (done) return;
        done = true;
        if (switched) {
            listener.onSwitch();
        } else {
            listener.onOk();
        }
    }

    public interface BannerListener {
        void onOk();

        void onSwitch();
    }
}
