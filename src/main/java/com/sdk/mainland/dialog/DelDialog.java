/*
 * Runs a two-step account cancellation screen inside a full-screen dialog. A web view shows a
 * conditions page first, then an agreement page, and at each step the user must tick a checkbox
 * before the confirm button becomes active. show() always resets to the first step, the first
 * confirm tap switches to the second step, and a confirm tap in the second step opens DelIdCardDialog.
 * The dialog also listens to the web view, so page titles fill the header, link taps go to the
 * platform's own web view, and closing the page dismisses the dialog.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.model.webview.OnWebViewListener;
import com.sdk.platform.model.webview.PlatformWebView;

/**
 * 注销流程
 */
public class DelDialog extends BaseDialog implements
        CompoundButton.OnCheckedChangeListener,
        OnWebViewListener {

    private final PlatformWebView webView;

    /**
     * Created once per dialog and shown only from the second step's confirm tap.
     */
    private final DelIdCardDialog idCardDialog;

    private final String agreementUrl;
    private final String conditionsUrl;

    private final TextView titleText;
    private final ViewGroup titleView;
    private final ViewGroup containerView;
    private final ViewGroup mainView;

    private final CheckBox checkBox;
    private final TextView termsText;
    private final Button confirmButton;
    /**
     * False while the conditions page is shown and true after the first confirm; it decides what
     * the confirm button does.
     */
    private boolean secondCheck = false;

    public DelDialog(Activity context, PlatformInfo platform) {
        super(context, DialogType.full_screen);
        setContentView(R.layout.official_dialog_del1);

        // dialog used
        idCardDialog = new DelIdCardDialog(context);

        // url
        agreementUrl = platform.getSdkHost() + "/client/terms/cancellation-agreement-confirmation/" + Integer.toString(platform.getAppId(), 32);
        conditionsUrl = platform.getSdkHost() + "/client/terms/cancellation-conditions-confirmation/" + Integer.toString(platform.getAppId(), 32);

        // web title
        titleText = findViewById(R.id.text_title);
        titleView = findViewById(R.id.view_title);

        // web close
        ImageButton imageButton = findViewById(R.id.btn_close);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mainView = findViewById(R.id.view_main);

        // uncheck terms
        checkBox = findViewById(R.id.checkbox);
        // Ticking the box enables the confirm button and swaps its label through onCheckedChanged.
        checkBox.setOnCheckedChangeListener(this);

        // show terms dialog
        termsText = findViewById(R.id.terms_text);

        // confirm
        confirmButton = findViewById(R.id.confirm_button);

        // webView
        containerView = findViewById(R.id.web_container);
        webView = new PlatformWebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(webView);
        webView.setWebViewListener(this);

        // callback
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkPlatform.api().showTerms("CANCELLATION");
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second step: the agreement box has been ticked, so the flow moves on to the
                // final dialog.
                if (secondCheck) {
                    idCardDialog.show();
                    return;
                }

                // secondCheck loading
                webView.loadUrl(agreementUrl);
                // The confirm button can only be tapped while the box is ticked, so unchecking
                // here fires onCheckedChanged and restores the unticked label for the agreement
                // step.
                checkBox.setChecked(false);
                checkBox.setText(R.string.del_checkbox2);
                termsText.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(false);
                secondCheck = true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the web view rather than closing the dialog directly.
        webView.onBackPressed();
    }

    /**
     * Frees the web view. Nothing in this class calls it, so the owner must call it once the
     * dialog is no longer needed.
     */
    public void onDestroy() {
        webView.onDestroy();
    }

    @Override
    public void show() {
        super.show();

        // notch screen
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Pads views away from a display cutout. The larger of each pair of opposite insets is
            // used on both sides, so a left inset of 0 and a right inset of 80 give 80 on each
            // side and keep the content centred. With no cutout, the padding is left as it was.
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        int l = Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
                        int t = Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom());

                        // landscape
                        if (DisplayKit.isLandscape(getContext())) {
                            titleView.setPadding(0, 0, 0, 0);
                            containerView.setPadding(l, t, l, t);
                            mainView.setPadding(l, t, l, t);
                        } else {
                            titleView.setPadding(0, t, 0, 0);
                            containerView.setPadding(0, 0, 0, 0);
                            mainView.setPadding(0, 0, 0, 0);
                        }
                    }
                    return insets;
                }
            });
        }

        // Every show restarts at the conditions page with the box cleared and the confirm button
        // disabled, even if the dialog was last left in the second step. The explicit setEnabled
        // is needed because setChecked(false) fires the listener only when the box was ticked.
        webView.loadUrl(conditionsUrl);
        checkBox.setChecked(false);
        checkBox.setText(R.string.del_checkbox1);
        termsText.setVisibility(View.GONE);
        confirmButton.setEnabled(false);
        secondCheck = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In either step, the button is usable only while the box is ticked.
        confirmButton.setEnabled(isChecked);
        confirmButton.setText(isChecked ? R.string.del_next_button : R.string.del_check_button);
    }

    @Override
    public void onTitleLoad(String title) {
        titleText.setText(title);
    }

    @Override
    public boolean onShouldOverrideUrlLoading(String url) {
        SdkPlatform.api().webview(url, "");
        // Returning true keeps this web view on its current page; every link is opened in the
        // platform's separate web view instead.
        return true;
    }

    @Override
    public void onWebViewHide() {
        dismiss();
    }

    @Override
    public void onCloseByUser() {
        dismiss();
    }
}
