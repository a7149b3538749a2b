/*
 * Shows a full-screen account deletion form that asks for a real name and an 18-character ID
 * number, then sends them with the current openId and token through NetAccount.del. The dialog is
 * its own result listener, so onResult switches it into a final state. In that state the inputs
 * and close button are hidden, back press is disabled and the confirm button ends the game. Every
 * show call clears the fields and the hasDel flag and installs cutout padding for the current
 * orientation.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.LoginDataHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

public class DelIdCardDialog extends BaseDialog implements OkResultListener<Object, Object> {

    private final ViewGroup titleView;
    private final ViewGroup mainView;
    private final ImageButton closeButton;
    private final Button confirmButton;
    private final EditText editIdName;
    private final EditText editIdCard;
    /**
     * Only the length of the ID number is checked, never its characters; the same value triggers
     * hiding the keyboard.
     */
    private static final int LENGTH_ID_CARD = 18;
    /**
     * Switches the confirm button from submitting the form to killing the game once a deletion has
     * succeeded.
     */
    private boolean hasDel = false;

    private final ViewGroup inputView;
    private final TextView titleText;
    private final TextView textView;

    public DelIdCardDialog(final Activity activity) {
        super(activity, DialogType.full_screen);

        setContentView(R.layout.official_dialog_del2);
        titleView = findViewById(R.id.view_title);
        mainView = findViewById(R.id.view_main);
        inputView = findViewById(R.id.view_input);
        titleText = findViewById(R.id.text_title);
        textView = findViewById(R.id.text);
        // 关闭按钮
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 确认注销按钮
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful deletion this is the only way out, since the close button is
                // hidden and the dialog made non-cancelable.
                if (hasDel) {
                    SdkPlatform.api().killGame();
                    return;
                }
                // The edit fields are looked up later in the constructor; this listener reads them
                // only when clicked, after that has happened.
                String idName = editIdName.getText().toString();
                String idCard = editIdCard.getText().toString();
                if (TextUtils.isEmpty(idName)) {
                    Toaster.makeText(v.getContext(), R.string.login_id_card_name_format_error, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(idCard) || idCard.length() != LENGTH_ID_CARD) {
                    Toaster.makeText(v.getContext(), R.string.login_id_card_num_format_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Login is checked at submit time, and the request names this dialog as its
                    // result listener.
                    if (LoginDataHelper.me().isLogin()){
                        OpenData loginData = LoginDataHelper.me().getLoginData();
                        NetAccount.del(loginData.getOpenId(), loginData.getOpenToken(), idName, idCard, DelIdCardDialog.this);
                    }else {
                        Toaster.makeText(activity, ResKit.getRString("login_please"), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        editIdName = findViewById(R.id.edit_id_name);
        editIdCard = findViewById(R.id.edit_id_card);
        editIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the keyboard as soon as the 18th character is entered; at 17 or 19
                // characters it stays open.
                if (editable.length() == LENGTH_ID_CARD) {
                    InputMethodManager imm = (InputMethodManager) editIdCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editIdCard.getWindowToken(), 0);
                }
            }
        });
        editIdCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers a plain Enter key; returning true consumes the action so the
                // editor does no further handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) editIdCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editIdCard.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        Window window = getWindow();
        if (window != null) {
            // Copies the current attributes so only softInputMode changes; pan mode shifts the
            // full-screen layout instead of resizing it when the keyboard opens.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Display cutout data needs API 28; on older devices no padding is applied.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        // Uses the larger inset of each opposite pair so the layout stays
                        // symmetric: a cutout with left 80 and right 0 pads both sides of the main
                        // view by 80 in landscape.
                        int deviceSidePadding = Math.max(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight());
                        int deviceTopPadding = Math.max(displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetBottom());
                        if (DisplayKit.isLandscape(getContext())) {
                            titleView.setPadding(0, 0, 0, 0);
                            mainView.setPadding(deviceSidePadding, deviceTopPadding, deviceSidePadding, deviceTopPadding);
                        } else {
                            titleView.setPadding(0, deviceTopPadding, 0, 0);
                            mainView.setPadding(0, 0, 0, 0);
                        }
                    }
                    return insets;
                }
            });
        }
        // Resets the fields and the flag on every show so a reopened dialog accepts a new
        // submission.
        editIdName.setText("");
        editIdCard.setText("");
        hasDel = false;
    }

    @Override
    public void onResult(OKR<Object, Object> okr) {
        // Success turns the dialog into a terminal state for this show: the form is hidden, the
        // text replaced and the dialog can no longer be dismissed.
        if (okr.ok()) {
            hasDel = true;
            titleText.setText(R.string.del_success_title);
            confirmButton.setText(R.string.del_success_button);
            inputView.setVisibility(View.GONE);
            textView.setText(R.string.del_success_text);
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            // Failures leave the form open with its input intact and show the result's message.
            Toaster.makeText(getActivity(), okr.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
