/*
 * Quick-login screen that lists saved accounts through PopHelper and logs in with the chosen one
 * without asking for a code. Every outcome goes through the OnViewListener: closing, switching to
 * the code-login screen, or success with an OpenData built from the stored account. The list is
 * reloaded each time the view is attached to a window.
 */
package com.sdk.mainland.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sdk.mainland.model.db.AccountEntity;
import com.sdk.mainland.view.helper.PopHelper;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;

/**
 * 快速登录界面
 */
public class LoginPopView extends FrameLayout {

    private final PopHelper popHelper;

    public LoginPopView(Activity activity, OnViewListener listener) {
        super(activity);

        View content = LayoutInflater.from(getContext()).inflate(R.layout.official_dialog_login_pop, this);

        // Title Layout Helper
        HeaderLayoutHelper headerHelper = new HeaderLayoutHelper(content);
        headerHelper.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClose();
            }
        });
        MainlandBrand.getInstance().showLogo(headerHelper);

        // Pop List Data Helper
        popHelper = new PopHelper(activity, findViewById(R.id.root), new PopHelper.PopListener() {
            @Override
            public void onNewPhone(boolean exists) {
                // 返回验证码登录界面
                listener.onViewShow(OnViewListener.ViewType.MAIN, exists);
            }
        });

        // 下一步
        findViewById(R.id.confirm_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountEntity data = popHelper.data();
                // A press with no account selected does nothing.
                if (data != null) {
                    // An account whose token was blanked by logout cannot log in directly, so the
                    // user is sent to code login instead.
                    if (TextUtils.isEmpty(data.getOpenToken())) {
                        // 登录失效返回验证码界面
                        listener.onViewShow(OnViewListener.ViewType.MAIN, true);
                        return;
                    }
                    // The last OpenData argument is always null for a stored account.
                    OpenData openData = new OpenData(data.getOpenType(),
                            data.getOpenId(), data.getOpenToken(), data.getOpenName(), null);
                    listener.onLoginSuccess(openData);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 刷新数据
        popHelper.update();
    }
}
