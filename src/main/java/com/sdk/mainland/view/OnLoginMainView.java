/*
 * Main login screen offering phone-code login, one-key login through OneKeyManager and third-party
 * logins through SocialManager. Each option is shown only when its manager reports it available.
 * Every choice reaches onConfirmClick directly when the privacy box is ticked; otherwise
 * PrivacyDialog is shown holding the pending choice given to setType. The string decides the
 * route: a known social tag starts that platform's login, and anything else is taken as a phone
 * number for SmsCodeDialog. One-key login also starts by itself each time the view is attached.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sdk.mainland.dialog.PrivacyDialog;
import com.sdk.mainland.dialog.SmsCodeDialog;
import com.sdk.mainland.listener.OnConfirmListener;
import com.sdk.mainland.listener.OnPrivacyListener;
import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.mainland.manager.SocialManager;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.CustomHelper;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.base.listener.OnCustomListener;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.widget.Toaster;

/**
 * 主界面，验证码登录和渠道账号以及编辑框验证操作
 */
public class OnLoginMainView extends FrameLayout implements OnConfirmListener, OnPrivacyListener, OnLoginListener {

    /**
     * 手机号最大输入长度
     */
    private static final int LENGTH_PHONE = 11;

    /**
     * Passed to the one-key, social and SMS login calls.
     */
    private final Activity activity;
    private final CheckBox privacyCheckBox;
    private final OnViewListener listener;
    /**
     * Given this view as its listener, and handed the pending phone number or social tag through
     * setType before it is shown.
     */
    private final PrivacyDialog privacyDialog;
    private final SocialManager socialManager;
    private final OneKeyManager oneKeyManager;
    private final EditText editTextPhone;

    public OnLoginMainView(Activity activity, boolean hasPopData,
                           SocialManager socialManager, OneKeyManager oneKeyManager,
                           OnViewListener listener) {
        super(activity);
        this.activity = activity;
        this.socialManager = socialManager;
        this.oneKeyManager = oneKeyManager;
        this.listener = listener;
        this.privacyDialog = new PrivacyDialog(activity, this);

        View content = LayoutInflater.from(getContext()).inflate(R.layout.official_dialog_login_main, this);

        // 标题栏 Logo
        HeaderLayoutHelper headerHelper = new HeaderLayoutHelper(content);
        MainlandBrand.getInstance().showLogo(headerHelper);

        // 通过标题栏跳转自定义账号登录界面
        new CustomHelper(new OnCustomListener() {
            @Override
            public void onShowCustom() {
                listener.onViewShow(OnViewListener.ViewType.CUSTOM, true);
            }
        }).bindView(headerHelper.getImageLogo()).bindView(headerHelper.getTextView());

        // 协议按钮，弹窗中协议按钮
        View.OnClickListener termsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkPlatform.api().showTerms("MAIN_PANEL");
            }
        };
        findViewById(R.id.btn_privacy).setOnClickListener(termsListener);
        privacyDialog.rootView().findViewById(R.id.btn_privacy).setOnClickListener(termsListener);

        editTextPhone = findViewById(R.id.edit_phone);
        privacyCheckBox = findViewById(R.id.checkbox_privacy);

        // 输入满收起键盘
        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard once exactly 11 characters are entered, e.g. when the
                // eleventh character is typed.
                if (s.length() == LENGTH_PHONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) editTextPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editTextPhone.getWindowToken(), 0);
                }
            }
        });

        // 本机登录
        Button thisButton = findViewById(R.id.this_button);
        // available() is asked separately for the button and for the divider line below, so both
        // show or hide together as long as it gives the same answer twice.
        thisButton.setVisibility(oneKeyManager.available() ? VISIBLE : GONE);
        thisButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual retry of the one-key login that onAttachedToWindow already starts
                // automatically.
                oneKeyManager.login(activity, OnLoginMainView.this);
            }
        });
        findViewById(R.id.this_line).setVisibility(oneKeyManager.available() ? VISIBLE : GONE);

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
                String phone = editTextPhone.getText().toString();
                // Only the length is checked: "12345678901" has 11 characters and passes, while 10
                // or 12 characters show the format toast. Nothing checks that the input is digits.
                if (TextUtils.isEmpty(phone) || phone.length() != LENGTH_PHONE) {
                    Toaster.makeText(editTextPhone.getContext(), R.string.login_phone_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!privacyCheckBox.isChecked()) {
                    // 弹出确认隐私政策协议的弹窗
                    privacyDialog.setType(phone);
                    privacyDialog.show();
                } else {
                    // 直接确认当前登录方式
                    onConfirmClick(phone);
                }
            }
        });

        // 三方授权登录
        ImageButton wxButton = findViewById(R.id.wx_button);
        ImageButton qqButton = findViewById(R.id.qq_button);
        ImageButton tapButton = findViewById(R.id.tap_button);
        ImageButton dyButton = findViewById(R.id.dy_button);
        ImageButton qrButton = findViewById(R.id.qr_button);
        // Each tag is the login type string that the shared listener reads back and that
        // SocialManager.available and TYPES are checked against.
        wxButton.setTag("WX");
        qqButton.setTag("QQ");
        tapButton.setTag("TAP");
        dyButton.setTag("DY");
        qrButton.setTag("QR");
        // 不可用的登录方式不显示
        wxButton.setVisibility(socialManager.available("WX") ? View.VISIBLE : View.GONE);
        qqButton.setVisibility(socialManager.available("QQ") ? View.VISIBLE : View.GONE);
        tapButton.setVisibility(socialManager.available("TAP") ? View.VISIBLE : View.GONE);
        dyButton.setVisibility(socialManager.available("DY") ? View.VISIBLE : View.GONE);
        qrButton.setVisibility(socialManager.available("QR") ? View.VISIBLE : View.GONE);

        // 统一监听器
        View.OnClickListener socialListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all five buttons, and the tag tells them apart, e.g. tapping
                // qq_button yields "QQ".
                String type = (String) v.getTag();
                // The branches are in the opposite order to the phone path but have the same
                // outcome.
                if (privacyCheckBox.isChecked()) {
                    // 直接确认当前登录方式
                    onConfirmClick(type);
                } else {
                    // 弹出确认隐私政策协议的弹窗
                    privacyDialog.setType(type);
                    privacyDialog.show();
                }
            }
        };
        wxButton.setOnClickListener(socialListener);
        qqButton.setOnClickListener(socialListener);
        tapButton.setOnClickListener(socialListener);
        dyButton.setOnClickListener(socialListener);
        qrButton.setOnClickListener(socialListener);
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
    public void onConfirmClick(String type) {
        // Routing rule: a string in SocialManager.TYPES, such as "WX", starts that platform's
        // login with this view as the callback. Any other value, including an 11-character phone
        // number, opens SmsCodeDialog, which is given the OnViewListener directly rather than this
        // view.
        if (SocialManager.TYPES.contains(type)) {
            // 渠道平台账号授权登录
            socialManager.login(activity, type, OnLoginMainView.this);
        } else {
            // 弹出验证码登录框
            new SmsCodeDialog(activity, type, listener).show();
        }
    }

    @Override
    public void onSuccess(OpenData openData) {
        // 获取到用户数据，这里通知 SDK 登录成功!
        listener.onLoginSuccess(openData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 立即开始一键登录
        if (oneKeyManager.available()) {
            oneKeyManager.login(activity, this);
        }
    }
}
