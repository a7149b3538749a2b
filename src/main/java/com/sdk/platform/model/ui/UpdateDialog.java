/*
 * Shows an app update prompt whose message and cancel label come from an Update object, and
 * reports the user's choice to a listener. The dialog never dismisses itself; the listener decides
 * what confirm and cancel do. When the update is forced, the back key is ignored, and the screen
 * stays on while the dialog is shown.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.platform.R;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.model.bean.launch.Update;

/**
 * UpdateDialog
 */
public class UpdateDialog extends BaseDialog {

    private final Update update;
    private final UpdateDialog.OnUpdateDialogListener listener;

    public UpdateDialog(Activity activity, final Update update, final UpdateDialog.OnUpdateDialogListener listener) {
        super(activity);

        this.update = update;
        this.listener = listener;

        setContentView(R.layout.platform_dialog_update);

        Button btnConfirm = findViewById(R.id.confirm_button);
        Button btnCancel = findViewById(R.id.cancel_button);

        DisplayKit.buttonAutoSize(btnConfirm, 16);
        DisplayKit.buttonAutoSize(btnCancel, 16);


        TextView txtMsg = findViewById(R.id.text_msg);
        txtMsg.setText(update.getUpdateMsg());
        // A forced update labels cancel as exit; otherwise it reads as next time.
        btnCancel.setText(update.isForceUpdate() ? R.string.platform_update_exit : R.string.platform_update_next_time);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single listener serves both buttons and tells them apart by view identity.
                if (v == btnConfirm) {
                    listener.onUpdateDialogConfirm(UpdateDialog.this);
                } else if (v == btnCancel) {
                    listener.onUpdateDialogCancel(UpdateDialog.this);
                }
            }
        };

        btnConfirm.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
    }

    @Override
    public void onBackPressed() {
        // For a forced update the back key does nothing; otherwise it is reported as a cancel, and
        // the dialog still stays open until the listener acts on it.
        if (!update.isForceUpdate()) {
            listener.onUpdateDialogCancel(this);
        }
    }


    @Override
    public void show() {
        super.show();
        // Keeps the screen awake while the prompt is up; the flag is set only after super.show()
        // has run.
        if (getWindow() != null) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public interface OnUpdateDialogListener {
        void onUpdateDialogConfirm(UpdateDialog dialog);

        void onUpdateDialogCancel(UpdateDialog dialog);
    }
}
