/*
 * The brand's QQ customer-service panel (WANDA and HULAI brands): the layout's text names the
 * service, and either button closes it.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;

import com.sdk.official.mainland.R;
import com.sdk.platform.model.ui.BaseDialog;

public class CustomerDialog extends BaseDialog {

    public CustomerDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.official_dialog_customer);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.btn_qq).setOnClickListener(close);
        findViewById(R.id.close_button).setOnClickListener(close);
    }
}
