/*
 * Shows download progress, with the total size, the speed, a percentage label and a bar, for a
 * dialog that the back key cannot close. The constructor fills the size and speed labels with 0MB,
 * and update() refreshes all four views on each call.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.platform.R;
import com.sdk.platform.common.FileKit;

/**
 * 更新进度对话框
 */
public class UpdatingDialog extends BaseDialog {


    private final TextView sizeView;
    private final TextView speedView;
    private final TextView progressView;
    private final ProgressBar progressBar;

    public UpdatingDialog(Activity activity) {
        super(activity);

        setContentView(R.layout.platform_dialog_updating);
        sizeView = findViewById(R.id.text_size);
        speedView = findViewById(R.id.text_speed);
        progressView = findViewById(R.id.text_progress);
        progressBar = findViewById(R.id.progress_bar);

        String size = String.format(getActivity().getString(R.string.platform_update_current_size), "0MB");
        String speed = String.format(getActivity().getString(R.string.platform_update_current_speed), "0MB");

        sizeView.setText(size);
        speedView.setText(speed);
    }

    public void update(long total, long progress, long speed) {
        String size = getActivity().getString(R.string.platform_update_current_size);
        // The total and the speed are formatted by FileKit into a readable size and placed into
        // the localized templates.
        String size_unit = FileKit.byteCountToDisplaySize(total);
        String formatSize = String.format(size, size_unit);
        // format speed
        String speedFormat = getActivity().getString(R.string.platform_update_current_speed);
        String formatSpeed = String.format(speedFormat, FileKit.byteCountToDisplaySize(speed));

        sizeView.setText(formatSize);
        speedView.setText(formatSpeed);


        // update progress
        int percentage = 0;
        // If progress or total is 0 the result stays 0, which avoids dividing by zero. Otherwise,
        // for example, total 200 and progress 50 give 50*100/200 = 25. The long product is cut to
        // an int only after the division.
        if (progress != 0 && total != 0) {
            percentage = (int) ((progress * 100) / total);
        }

        progressBar.setProgress(percentage);

        progressView.setText(percentage + "%");

    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Left empty, so the back key never closes this dialog; only code can dismiss it.
     */
    @Override
    public void onBackPressed() {

    }
}
