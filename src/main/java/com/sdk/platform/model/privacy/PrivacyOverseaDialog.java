/*
 * Oversea variant of the privacy dialog: plain buttons forward to the privacy-policy and terms
 * callbacks, with no children's-policy or shared-list entries. It starts in informational mode
 * with a dismissing OK button. setPrivacyAgreeListener swaps in confirm and cancel buttons, after
 * which back press is ignored because the OK button is gone.
 */
package com.sdk.platform.model.privacy;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.sdk.platform.R;

public class PrivacyOverseaDialog extends BasePrivacyDialog {

    private final View okButton;
    private final View buttonLayout;

    public PrivacyOverseaDialog(Activity activity, OnPrivacyClickListener listener) {
        super(activity);

        setContentView(R.layout.platform_dialog_privacy_oversea);

        okButton = findViewById(R.id.ok_button);
        buttonLayout = findViewById(R.id.layout_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button privacyButton = findViewById(R.id.btn_privacy);
        Button termsButton = findViewById(R.id.btn_terms);

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivacyPolicy();
            }
        });
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTermsOfUse();
            }
        });
        buttonLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // OK button visibility acts as the mode flag: back only closes the dialog in informational
        // mode.
        if (okButton.getVisibility() != View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    public void setPrivacyAgreeListener(OnPrivacyAgreeListener listener) {
        // Unlike the mainland dialog, no warning text is toggled here.
        okButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener result is delivered before dismiss, and either choice closes the
                // dialog.
                listener.onAgree();
                dismiss();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDisagree();
                dismiss();
            }
        });
    }
}
