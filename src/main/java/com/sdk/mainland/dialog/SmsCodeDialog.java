/*
 * Drives the SMS-code step of phone login. The constructor builds the screen for a given phone
 * number and immediately asks the server to send a code, and a 60 second CountDownTimer locks the
 * retry button after each request. When SmsCodeInputView reports a complete code,
 * NetAccount.smsLogin is called, and on success the OpenData goes to the caller's OnViewListener
 * and the dialog closes. onStop cancels the timer so it stops updating the button once the dialog
 * stops.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.mainland.model.network.NetAccount;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.mainland.view.widget.SmsCodeInputView;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

public class SmsCodeDialog extends BaseDialog {
    private final CountDownTimer countDownTimer;
    private final String phone;

    public SmsCodeDialog(final Activity activity, String phone, final OnViewListener listener) {
        super(activity);
        this.phone = phone;
        this.setContentView(R.layout.official_dialog_sms_code);
        HeaderLayoutHelper headerLayoutHelper = new HeaderLayoutHelper(this.findViewById(R.id.root));
        headerLayoutHelper.hideLogo();
        headerLayoutHelper.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsCodeDialog.this.dismiss();
            }
        });
        TextView textPhone = this.findViewById(R.id.text_phone);
        textPhone.setText(phone);
        Button retryButton = this.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        SmsCodeInputView codeInputView = this.findViewById(R.id.sms_code_input_view);
        codeInputView.setOnInputListener(new SmsCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String code) {
                // Each completed code sends one login request. On failure the dialog stays open
                // for another try and toasts the message, unless the message is empty or starts
                // with cancel.
                NetAccount.smsLogin(phone, code, new OkResultListener<OpenData, Object>() {
                    @Override
                    public void onResult(OKR<OpenData, Object> result) {
                        if (result.ok()) {
                            OpenData openData = result.getData();
                            listener.onLoginSuccess(openData);
                            SmsCodeDialog.this.dismiss();
                        } else {
                            String msg = result.getMsg();
                            if (!TextUtils.isEmpty(msg) && !msg.startsWith("cancel")) {
                                Toaster.makeText(SmsCodeDialog.this.getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        // Counts 60,000 ms in 1,000 ms steps. Each tick truncates the remaining milliseconds to
        // whole seconds, so 59,400 becomes 59, and shows the again text plus that number and the
        // unit while the button stays disabled. onFinish restores the plain text and enables
        // retry.
        this.countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                String text = activity.getString(R.string.login_click_sms_again) + seconds + activity.getString(R.string.login_click_sms_unit);
                retryButton.setText(text);
                retryButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                retryButton.setText(R.string.login_click_sms_again);
                retryButton.setEnabled(true);
            }
        };
        // Called last so that countDownTimer is already assigned when the request's result
        // callback starts it.
        this.requestSmsCode();
    }

    // 请求短信验证码
    private void requestSmsCode() {
        final FuncManager funcManager = PlatformHolder.getFuncManager();
        // Every request, first or retry, logs sdk_login_phone_code before the network call. Once
        // the result arrives it logs a success event, or a fail event carrying the server message.
        funcManager.eventClient("sdk_login_phone_code", "");
        NetAccount.smsSend(this.phone, new OkResultListener<Object, Object>() {
            @Override
            public void onResult(OKR<Object, Object> result) {
                // The timer starts whatever the result, so even a failed request locks retry for
                // the full minute.
                countDownTimer.start();
                if (!result.ok()) {
                    Toaster.makeText(SmsCodeDialog.this.getContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                    funcManager.eventClient("sdk_login_phone_code_fail", result.getMsg());
                } else {
                    funcManager.eventClient("sdk_login_phone_code_success", "");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.countDownTimer.cancel();
    }
}
