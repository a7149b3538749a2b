/*
 * Spinner dialog shown while a platform request runs, with an optional message under it (hidden
 * when empty). Its views are built in code; the back key does not close it.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.platform.common.DisplayKit;

public class LoadingDialog extends BaseDialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super((Activity) context);
        setCancelable(false);
        setWidth(140);
        int padding = DisplayKit.dip2px(16f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
