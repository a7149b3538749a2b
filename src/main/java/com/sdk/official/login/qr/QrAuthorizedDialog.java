/*
 * Asks the signed-in player to approve the login of the scanned code. Both buttons close it; the
 * confirm button then calls the listener set by setOnClickListener.
 */
package com.sdk.official.login.qr;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.platform.common.SysKit;
import com.sdk.platform.model.ui.BaseDialog;

public class QrAuthorizedDialog extends BaseDialog {

    /**
     * Set this before the dialog can be confirmed, because the confirm handler calls it directly.
     */
    private View.OnClickListener listener;

    public QrAuthorizedDialog(Activity activity) {
        super(activity);
        // The icon and name shown are the host app's own, read from its ApplicationInfo and
        // SysKit.
        setContentView(R.layout.official_dialog_qrcode_authorized);
        ((ImageView) findViewById(R.id.image_icon)).setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        ((TextView) findViewById(R.id.text_app_name)).setText(SysKit.appName(activity));
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener can open another
                // dialog without stacking it on this one.
                dismiss();
                listener.onClick(v);
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and the listener hears nothing.
                dismiss();
            }
        });
    }

    /**
     * The listener receives the confirm button's view as its argument.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
