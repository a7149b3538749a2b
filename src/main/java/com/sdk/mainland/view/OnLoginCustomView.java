/*
 * Username-and-password login screen. It checks the two fields only for exact length and requires
 * the privacy box to be ticked, showing PrivacyDialog otherwise. It then sends both values with
 * NetAccount.customLogin. The view is the dialog's listener, so the button path and the dialog
 * path both end in onConfirmClick. Success, from the network call or from onSuccess, goes to
 * OnViewListener.onLoginSuccess; a failure only shows the server's message.
 */
package com.sdk.mainland.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sdk.mainland.dialog.PrivacyDialog;
import com.sdk.mainland.listener.OnConfirmListener;
import com.sdk.mainland.listener.OnPrivacyListener;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

/**
 * 自定义账号，用户名和登录密码登录界面
 */
public class OnLoginCustomView extends FrameLayout implements OnConfirmListener, OnPrivacyListener, OnLoginListener {

    /**
     * 用户名和密码长度
     */
    private static final int LENGTH_CUSTOM = 12, LENGTH_PASSWD = 8;

    /**
     * Read on each press of the next button; when it is ticked, the privacy dialog is skipped.
     */
    private final CheckBox privacyCheckBox;
    private final OnViewListener listener;
    /**
     * Given this view as its listener; the view implements OnConfirmListener and
     * OnPrivacyListener.
     */
    private final PrivacyDialog privacyDialog;
    private final EditText editTextCustom;
    private final EditText editTextPasswd;

    /**
     * hasPopData decides whether a back button is wired to return to the quick-login list;
     * listener receives every navigation and login result.
     */
    public OnLoginCustomView(Activity activity, boolean hasPopData, OnViewListener listener) {
        super(activity);
        this.listener = listener;
        this.privacyDialog = new PrivacyDialog(activity, this);

        View content = LayoutInflater.from(activity).inflate(R.layout.official_dialog_login_custom, this);

        // 标题栏 Logo
        HeaderLayoutHelper headerHelper = new HeaderLayoutHelper(content);
        MainlandBrand.getInstance().showLogo(headerHelper);

        // 协议按钮，弹窗中协议按钮
        View.OnClickListener termsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inline terms button and the one inside the privacy dialog share this
                // handler, which opens the terms with the MAIN_PANEL tag.
                SdkPlatform.api().showTerms("MAIN_PANEL");
            }
        };
        findViewById(R.id.btn_privacy).setOnClickListener(termsListener);
        // The dialog's root view is searched for its own btn_privacy, which is a separate view
        // from the one on this screen.
        privacyDialog.rootView().findViewById(R.id.btn_privacy).setOnClickListener(termsListener);

        editTextCustom = findViewById(R.id.edit_username);
        editTextPasswd = findViewById(R.id.edit_passwd);
        privacyCheckBox = findViewById(R.id.checkbox_privacy);

        // 输入满收起键盘
        editTextCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever the length is exactly 12, e.g. when the twelfth character is
                // typed; deleting from 13 back down to 12 also triggers it.
                if (s.length() == LENGTH_CUSTOM) {
                    InputMethodManager inputMethodManager = (InputMethodManager) editTextCustom.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editTextCustom.getWindowToken(), 0);
                }
            }
        });
        // 输入满收起键盘
        editTextPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule applies to the password at 8 characters, e.g. typing the eighth
                // character closes the keyboard.
                if (s.length() == LENGTH_PASSWD) {
                    InputMethodManager inputMethodManager = (InputMethodManager) editTextCustom.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editTextCustom.getWindowToken(), 0);
                }
            }
        });

        // Without saved accounts there is nothing to go back to, so no back handler is set.
        if (hasPopData) {
            // 切换到快速登录界面
            headerHelper.setOnBackClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTitleBack();
                }
            });
        }

        // 关闭 SDK
        headerHelper.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClose();
            }
        });

        // 下一步确认登录
        findViewById(R.id.next_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read as typed, so surrounding spaces count toward the length.
                String username = editTextCustom.getText().toString();
                String password = editTextPasswd.getText().toString();
                // 校验用户名和密码，并不能做业务层面的验证
                if (TextUtils.isEmpty(username) || username.length() != LENGTH_CUSTOM) {
                    Toaster.makeText(editTextCustom.getContext(),
                            R.string.login_custom_username_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password must be exactly 8 characters, e.g. 7 or 9 characters fail.
                if (TextUtils.isEmpty(password) || password.length() != LENGTH_PASSWD) {
                    Toaster.makeText(editTextCustom.getContext(),
                            R.string.login_custom_passwd_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the box is unticked, the login waits on the dialog. When it is ticked, the
                // request goes out at once with null, because onConfirmClick here ignores its
                // argument and reads the fields again.
                if (!privacyCheckBox.isChecked()) {
                    // 弹出确认隐私政策协议的弹窗
                    privacyDialog.show();
                } else {
                    // 直接确认自定义账号密码
                    onConfirmClick(null);
                }
            }
        });
    }

    @Override
    public void onPrivacyClick() {
        // 显示隐私政策界面
        listener.onShowPrivacy();
    }

    @Override
    public void onTermsClick() {
        // 显示服务条款界面
        listener.onShowTerms();
    }

    @Override
    public void onSuccess(OpenData openData) {
        // 获取到用户数据，这里通知 SDK 登录成功!
        listener.onLoginSuccess(openData);
    }

    @Override
    public void onConfirmClick(String type) {
        // 发送用户名和密码确认登录
        NetAccount.customLogin(editTextCustom.getText().toString(), editTextPasswd.getText().toString(),
                new OkResultListener<OpenData, Object>() {
            @Override
            public void onResult(OKR<OpenData, Object> result) {
                // 登录结果回调
                if (result.ok()) {
                    listener.onLoginSuccess(result.getData());
                } else {
                    String tips = result.getMsg();
                    if (!TextUtils.isEmpty(tips)) {
                        Toaster.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
