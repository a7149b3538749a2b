/*
 * Asks the user to turn notifications on. The open button calls the listener set by
 * setOnClickListener (which leads to the system settings) and closes the dialog; the close button
 * only closes it.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.view.View;

import com.sdk.platform.R;

public class NotificationsDialog extends BaseDialog {

    private View.OnClickListener listener;

    public NotificationsDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.platform_dialog_notifications);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
