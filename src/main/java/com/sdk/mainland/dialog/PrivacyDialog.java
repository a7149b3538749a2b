/*
 * Asks the player to accept the privacy policy before a login goes on. setType holds the pending
 * login (phone number or social tag); agreeing dismisses and hands it to onConfirmClick, refusing
 * only dismisses. The privacy and terms links report to the listener.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;

import com.sdk.mainland.listener.OnConfirmListener;
import com.sdk.mainland.listener.OnPrivacyListener;
import com.sdk.official.mainland.R;
import com.sdk.platform.model.ui.BaseDialog;

public class PrivacyDialog extends BaseDialog {
    private String type;

    public <L extends OnConfirmListener & OnPrivacyListener> PrivacyDialog(Activity activity, final L listener) {
        super(activity);
        setContentView(R.layout.official_dialog_privacy);
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivacyClick();
            }
        });
        findViewById(R.id.terms_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTermsClick();
            }
        });
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirmClick(type);
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }
}
