/*
 * Builds a set of managers and dialogs once in init and routes every public call to them, with the
 * activity captured in init doubling as the initialized flag. Login runs one way: the login
 * dialog, or saved data, hands an OpenData to identityManager.query. The identity callback then
 * caches it, persists it unless it came from a QR code, and shows a banner before the game is told
 * of success. Logged-in state lives in LoginDataHelper in memory and in SpHelper in storage, and
 * logout and token expiry clear both.
 */
package com.sdk.mainland.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sdk.mainland.core.MainlandLogin;
import com.sdk.mainland.core.MainlandSdk;
import com.sdk.mainland.dialog.CustomerDialog;
import com.sdk.mainland.dialog.DelDialog;
import com.sdk.mainland.dialog.LoginDialog;
import com.sdk.mainland.dialog.ShareDialog;
import com.sdk.mainland.manager.FloatBallManager;
import com.sdk.mainland.manager.IdentityManager;
import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.mainland.manager.PayManager;
import com.sdk.mainland.manager.ShareManager;
import com.sdk.mainland.manager.SocialManager;
import com.sdk.mainland.manager.UpdateManager;
import com.sdk.mainland.manager.callback.OnIdentityCallback;
import com.sdk.mainland.manager.impl.FloatBallManagerImpl;
import com.sdk.mainland.manager.impl.IdentityManagerImpl;
import com.sdk.mainland.manager.impl.OnPayManagerImpl;
import com.sdk.mainland.manager.impl.OneKeyManagerImpl;
import com.sdk.mainland.manager.impl.ShareManagerImpl;
import com.sdk.mainland.manager.impl.SocialManagerImpl;
import com.sdk.mainland.manager.impl.UpdateManagerImpl;
import com.sdk.mainland.model.db.DbHelper;
import com.sdk.mainland.tencent.TencentCustomer;
import com.sdk.mainland.tencent.impl.TencentCustomerImpl;
import com.sdk.mainland.view.MainlandBrand;
import com.sdk.official.base.dialog.BannerDialog;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.LoginDataHelper;
import com.sdk.official.base.helper.SpHelper;
import com.sdk.official.base.listener.OnInitListener;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.official.login.qr.QrcodeScanActivity;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.Update;
import com.sdk.platform.widget.Toaster;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MainlandSdkImpl implements MainlandSdk {
    private Activity activity;
    private MainlandLogin mainlandLogin;
    private DelDialog delDialog;
    private CustomerDialog customerDialog;
    /**
     * Managers held as final fields exist from construction, so onDestroy and logout call them
     * without null checks, unlike the dialogs and payManager that only init creates.
     */
    private final ShareManager shareManager = new ShareManagerImpl();
    private final OneKeyManager oneKeyManager = new OneKeyManagerImpl();
    private final SocialManager socialManager = new SocialManagerImpl();
    private final IdentityManager identityManager = new IdentityManagerImpl();
    private final UpdateManager updateManager = new UpdateManagerImpl();
    private PayManager payManager;
    /**
     * Is given this SDK instance at construction, before init has set any of the other fields.
     */
    private final FloatBallManager floatBallManager = new FloatBallManagerImpl(this);
    private final TencentCustomer tencentCustomer = new TencentCustomerImpl();
    private ShareDialog shareDialog;
    /**
     * Starts as "default", but init replaces it with the remote official_brand_type value, which
     * is null if that key is absent; a null brand fails every equalsIgnoreCase check below.
     */
    private String brandType = "default";

    @Override
    public void init(final Activity activity, PlatformInfo platformInfo, GameInfo gameInfo, Launch launch, final OnInitListener initListener, OnPayListener<String> payListener) {
        // The activity is assigned before any setup step, so it marks the SDK as initialized even
        // when the storage step below reports failure; a second call then only logs.
        if (this.activity != null) {
            PlatformLog.e("SDK Only init Once!!!");
            return;
        }
        this.activity = activity;
        // init OneKeyManager
        oneKeyManager.init(activity, platformInfo);
        // init config
        Properties localParams = platformInfo.getLocalParams();
        Map<String, String> remoteParams = platformInfo.getRemoteParams();
        // Init Brand
        brandType = remoteParams.get("official_brand_type");
        MainlandBrand.getInstance().setType(brandType);
        // init Social Manager
        socialManager.init(activity, platformInfo);
        // Init share Manager
        shareManager.init(activity, platformInfo);
        // Init floatBall Manager
        floatBallManager.init(activity, platformInfo);
        // Init Customer
        tencentCustomer.init(activity, platformInfo, gameInfo);
        // init auth Manager
        identityManager.init(activity, new OnIdentityCallback() {
            // Runs once the identity query accepts a login; initListener.onLoginSuccess is only
            // reported later, from the banner's onOk.
            @Override
            public void onEnterGame(final OpenData data) {
                // cache logindata
                LoginDataHelper.me().setLoginData(data);
                // qrcode logins are not persisted
                if (!"qrcode".equalsIgnoreCase(data.getExtend())) {
                    // save login data
                    SpHelper.me().put(data);
                }
                // The banner gives the player a last choice: confirming reports the openId and
                // token to the game and shows the float ball, while switching starts over.
                BannerDialog dialog = new BannerDialog(activity, data.getOpenName(), new BannerDialog.BannerListener() {
                    @Override
                    public void onOk() {
                        initListener.onLoginSuccess(data.getOpenId(), data.getOpenToken());
                        // show float ball
                        floatBallManager.show();
                    }

                    @Override
                    public void onSwitch() {
                        // logout clears SpHelper first, so the following login finds no saved data
                        // and opens the login dialog instead of re-querying the same account.
                        logout();
                        login();
                    }
                });
                dialog.show();
            }

            @Override
            public void onLogout() {
                logout();
            }

            // Re-runs the identity query with the same data; no retry count is kept here.
            @Override
            public void onRetryQuery(OpenData data) {
                identityManager.query(data);
            }

            @Override
            public void onCancel() {
                initListener.onLoginCancel();
            }

            @Override
            public void onTokenExpired() {
                // Clears both the in-memory and the stored login before reopening the login
                // dialog, so a later login call cannot resume the expired token.
                LoginDataHelper.me().logout();
                SpHelper.me().clear();
                mainlandLogin.login(activity, false);
            }

            @Override
            public void onCancellationDone(long userId) {
                // Drops the local database entry for the deleted account id.
                DbHelper.me().delete(userId);
            }

        });
        // Init login callback listener
        mainlandLogin = new LoginDialog(activity, socialManager, oneKeyManager, new LoginDialog.OnLoginCallback() {
            @Override
            public void onLoginSuccess(OpenData data) {
                // Dialog logins are not reported to the game here; they are first handed to the
                // identity query.
                identityManager.query(data);
            }

            @Override
            public void onLoginCancel() {
                initListener.onLoginCancel();
            }

            @Override
            public void onShowPrivacy() {
                initListener.onShowPrivacy();
            }

            @Override
            public void onShowTerms() {
                initListener.onShowTerms();
            }
        });
        // Init Del Dialog
        delDialog = new DelDialog(activity, platformInfo);
        // Init Customer Dialog
        customerDialog = new CustomerDialog(activity);
        // Init Share Dialogs
        shareDialog = new ShareDialog(activity, shareManager);
        // init PayManager
        payManager = new OnPayManagerImpl(activity, localParams, remoteParams, payListener);
        //init db
        try {
            // Storage setup runs last, after every manager and dialog exists; a failure reports
            // onInit(false, message) and skips the success report, but the fields set above stay
            // in place.
            DbHelper.me().initDB(activity);
            SpHelper.me().init(activity);
        } catch (Exception e) {
            initListener.onInit(false, e.getMessage());
            return;
        }
        initListener.onInit(true, "success");
    }

    @Override
    public boolean pullingUpdate(Activity activity, PlatformInfo platformInfo, Update upgradeInfo) {
        // Delegates directly and needs no init, since it takes its own activity and platform info.
        return updateManager.pulling(activity, platformInfo, upgradeInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after init has captured the activity, to the social manager
        // first and then the share manager.
        if (activity != null) {
            socialManager.onActivityResult(activity, requestCode, resultCode, data);
            shareManager.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (activity != null) socialManager.onDestroy(activity);
        // mainlandLogin, delDialog and payManager are null before init, so they are guarded; the
        // float ball and identity managers always exist.
        if (mainlandLogin != null) mainlandLogin.onDestroy(activity);
        if (delDialog != null) delDialog.onDestroy();
        floatBallManager.hide();
        identityManager.onDestroy();
        if (payManager != null) payManager.onDestroy();
    }

    @Override
    public void login() {
        if (mainlandLogin == null) {
            Log.e(MainlandSdkImpl.class.getName(), "not init,cannot login");
            return;
        }
        // Saved login data, written by onEnterGame for non-QR logins, is re-verified through the
        // identity query instead of showing the dialog, so a returning player skips the login
        // screen.
        OpenData data = SpHelper.me().get();
        if (data != null) {
            identityManager.query(data);
            return;
        }
        mainlandLogin.login(activity, true);
    }

    @Override
    public void delete() {
        // Deletion is offered only to a logged-in player; otherwise the login_please string is
        // shown as a toast.
        if (LoginDataHelper.me().isLogin()){
            delDialog.show();
        }else {
            Toaster.makeText(activity, ResKit.getRString("login_please"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void pay(OrderPay orderPay) {
        // Silently ignored before init; after init the current openId is passed as the user id
        // together with the open token.
        if (payManager == null) return;
        if (LoginDataHelper.me().isLogin()){
            OpenData loginData = LoginDataHelper.me().getLoginData();
            long openId = loginData.getOpenId();
            String token = loginData.getOpenToken();
            payManager.pay(openId, token, orderPay);
        }else {
            Toaster.makeText(activity, ResKit.getRString("login_please"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void logout() {
        // Clears the in-memory and stored login first, so a login afterwards shows the dialog; the
        // social sign-out is skipped before init.
        LoginDataHelper.me().logout();
        SpHelper.me().clear();
        if (activity != null) {
            socialManager.logout(activity);
        }
        identityManager.logout();
        floatBallManager.hide();
    }

    @Override
    public boolean shareAvailable() {
        return shareManager.available();
    }

    @Override
    public List<String> shareMethods() {
        return shareManager.availableMethods();
    }

    @Override
    public void share(String method, String title, String body, String resUrl, String schemeUrl) {
        // "panel" in any case opens the share dialog built in init, and does nothing before init;
        // any other method name goes straight to the share manager.
        if ("panel".equalsIgnoreCase(method)) {
            if (shareDialog != null)
                shareDialog.show(title, body, resUrl, schemeUrl);
            return;
        }
        shareManager.share(activity, method, title, body, resUrl, schemeUrl);
    }

    @Override
    public void qrLogin() {
        // Launches the QR scanner with the current player's openId and token; without a login it
        // shows the login_expired toast instead.
        if (LoginDataHelper.me().isLogin()){
            OpenData loginData = LoginDataHelper.me().getLoginData();
            long openId = loginData.getOpenId();
            String token = loginData.getOpenToken();
            QrcodeScanActivity.launch(activity, openId, token);
        }else {
            Toaster.makeText(activity, R.string.login_expired, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean qrLoginAvailable() {
        // True only when a player is logged in and the social manager reports a "QR" method.
        return  LoginDataHelper.me().isLogin() && socialManager.available("QR");
    }

    @Override
    public void customer(String param) {
        if ("DEFAULT".equalsIgnoreCase(brandType)) {
            if (TextUtils.isEmpty(param) || !param.startsWith("https://kf.qq.com")) {
                // The message asks for a scene_id, but only the URL prefix is checked here.
                Toaster.makeText(activity, "客服参数必须以https://kf.qq.com开头，并带入scene_id", Toast.LENGTH_LONG).show();
                return;
            }
            tencentCustomer.customer(param);
            return;
        }
        if ("WANDA".equalsIgnoreCase(brandType) || "HULAI".equalsIgnoreCase(brandType)) {
            customerDialog.show();
            return;
        }
        if (TextUtils.isEmpty(param) || !param.startsWith("https://kf.qq.com")) {
            Toaster.makeText(activity, "客服参数必须以https://kf.qq.com开头，并带入scene_id", Toast.LENGTH_LONG).show();
            return;
        }
        tencentCustomer.customer(param);
    }

    @Override
    public boolean customerAvailable() {
        // The DEFAULT brand always offers customer service; every other brand, including a null
        // one, offers it only when the platform is not in app review.
        if ("DEFAULT".equalsIgnoreCase(brandType)) return true;
        return !SdkPlatform.param().appReview();
    }

}
