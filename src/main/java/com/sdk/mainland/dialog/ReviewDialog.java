/*
 * Offers a TapTap review on exit: the review button runs the given listener and dismisses, "next
 * time" only dismisses.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;

import com.sdk.official.mainland.R;
import com.sdk.platform.model.ui.BaseDialog;

public class ReviewDialog extends BaseDialog {

    public ReviewDialog(Activity activity, final View.OnClickListener listener) {
        super(activity);
        setContentView(R.layout.official_dialog_tap_review);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
