/*
 * Hosts the login screens in one dialog by stacking views in a FrameLayout. Each onViewShow hides
 * the existing children and appends a new main, pop or custom view, so the last child is always
 * the one on screen. Back or title-back pops the top view and shows the one beneath it; once only
 * one view is left, the dialog dismisses and reports a cancel. A successful login is saved to the
 * local account list (QR-code logins excepted), reported to the callback, and closes the dialog;
 * dismiss always empties the stack.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sdk.mainland.core.MainlandLogin;
import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.mainland.manager.SocialManager;
import com.sdk.mainland.model.db.AccountEntity;
import com.sdk.mainland.model.db.DbHelper;
import com.sdk.mainland.view.LoginPopView;
import com.sdk.mainland.view.OnLoginCustomView;
import com.sdk.mainland.view.OnLoginMainView;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.model.ui.BaseDialog;

import java.util.List;

public class LoginDialog extends BaseDialog implements MainlandLogin, OnViewListener {

    public interface OnLoginCallback {
        void onLoginCancel();

        void onLoginSuccess(OpenData openData);

        void onShowPrivacy();

        void onShowTerms();
    }

    private final OnLoginCallback callback;
    private final SocialManager socialManager;
    private final OneKeyManager oneKeyManager;
    /**
     * Works as a stack of screen views; the order of its children is the navigation history.
     */
    private final FrameLayout rootLayout;

    public LoginDialog(final Activity context,
                       final SocialManager socialManager,
                       final OneKeyManager oneKeyManager,
                       final OnLoginCallback callback) {
        super(context);

        // update data
        this.rootLayout = new FrameLayout(context);
        this.socialManager = socialManager;
        this.oneKeyManager = oneKeyManager;
        this.callback = callback;

        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(rootLayout);
    }

    @Override
    public void login(Activity context, boolean popView) {
        // The pop view is chosen when popView is true, otherwise the main login view. Either one
        // becomes the bottom of a fresh stack, because dismiss cleared the previous one.
        if (popView) {
            onViewShow(ViewType.POP, false);
        } else {
            onViewShow(ViewType.MAIN, false);
        }
        show();
    }

    @Override
    public void onDestroy(Activity context) {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        onTitleBack();
    }

    @Override
    public void onTitleBack() {
        int childCount = rootLayout.getChildCount();
        // With two or more screens, the top one is popped; with only one, going back leaves login
        // altogether.
        if (childCount > 1) {
            // remove last
            rootLayout.removeViewAt(childCount - 1);
            // show last
            View lastChild = rootLayout.getChildAt(rootLayout.getChildCount() - 1);
            lastChild.setVisibility(View.VISIBLE);

            // check return pop
            if (lastChild instanceof LoginPopView) {
                // A pop view with no saved accounts has nothing to show, so the method steps back
                // past it as well. For example, a stack of [pop, main] with no accounts removes
                // main, lands on pop, recurses, and ends in dismiss and onLoginCancel.
                List<AccountEntity> list = DbHelper.me().getList();
                if (list == null || list.isEmpty()) {
                    onTitleBack();
                }
            }
        } else {
            dismiss();
            callback.onLoginCancel();
        }
    }

    @Override
    public void onTitleClose() {
        // Unlike back, closing skips the stack and cancels at once, then logs a close event.
        callback.onLoginCancel();
        dismiss();
        SdkPlatform.api().eventClient(true, "sdk_login_dialog_close", "");
    }

    @Override
    public void onViewShow(ViewType viewType, boolean hasPopData) {
        // hide others
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View view = rootLayout.getChildAt(i);
            view.setVisibility(View.GONE);
        }

        switch (viewType) {
            case MAIN:
                rootLayout.addView(new OnLoginMainView(getActivity(), hasPopData, socialManager, oneKeyManager, this));
                break;
            case POP:
                rootLayout.addView(new LoginPopView(getActivity(), this));
                break;
            case CUSTOM:
                rootLayout.addView(new OnLoginCustomView(getActivity(), hasPopData, this));
                break;
        }
    }

    @Override
    public void onLoginSuccess(OpenData openData) {
        // update to db
        AccountEntity entity = new AccountEntity(
                openData.getOpenId(),
                openData.getOpenToken(),
                openData.getOpenType(),
                openData.getOpenName(),
                System.currentTimeMillis());
        // QR-code logins are passed on to the caller but are not stored as a saved account; other
        // logins are stored with the current time.
        if (!"qrcode".equalsIgnoreCase(openData.getExtend())) {
            DbHelper.me().login(entity);
        }

        // success
        callback.onLoginSuccess(openData);
        dismiss();
    }

    @Override
    public void onShowPrivacy() {
        callback.onShowPrivacy();
    }

    @Override
    public void onShowTerms() {
        callback.onShowTerms();
    }

    @Override
    public void dismiss() {
        // Views are removed before the dialog closes, so the next login call starts with an empty
        // stack.
        rootLayout.removeAllViews();
        super.dismiss();
    }
}
