/*
 * Turns results from the channel layer and the platform's verification helpers into JSON messages
 * with opcode, msg and data fields, and delivers each one to the game's PlatformCallback on the UI
 * thread. Login and payment successes do not go straight to the game: they pass through
 * LoginVerify and PayVerify first, and the login verdict comes back through onClientVerifySuccess
 * or onClientVerifyFailed. Init success first runs an update check, and only the update listener's
 * onNextTimes reports INIT and marks PlatformHolder as initialized. initialize must supply the
 * launch data and the receiver before any event arrives that reads them.
 */
package com.sdk.platform.core.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.api.Opcode;
import com.sdk.platform.api.PlatformCallback;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.callback.SdkCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.other.LoginVerify;
import com.sdk.platform.core.other.OncePlatformConfig;
import com.sdk.platform.core.other.PayVerify;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.core.other.PlatformHolderDelegate;
import com.sdk.platform.core.other.UpdateVerify;
import com.sdk.platform.core.other.looper.UILooper;
import com.sdk.platform.core.other.looper.UIRunnable;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.OrderPurchase;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.Update;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.update.UpdateListener;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sdk callback
 */
public class CallbackImpl implements CoreCallback, SdkCallback,
        LoginVerify.OnClientVerifyListener {

    /**
     * Launch data set by initialize; initSuccess reads its update info and gateway params, so
     * initialize has to run before initSuccess.
     */
    private Launch launch;
    /**
     * Receiver of every JSON result. While it is null, callback logs the JSON as an error and
     * drops it.
     */
    private PlatformCallback platformCallback;

    private final LoginVerify loginVerify;
    private final PayVerify payVerify;
    private final UpdateVerify updateVerify;

    /**
     * The verifiers are built once and keep this instance. LoginVerify takes it as its
     * OnClientVerifyListener, so its verdict returns through onClientVerifySuccess or
     * onClientVerifyFailed.
     */
    public CallbackImpl(BaseTemplate template, PlatformInfo platformInfo, GameInfo gameInfo) {
        loginVerify = new LoginVerify(platformInfo, gameInfo, this);
        payVerify = new PayVerify(this);
        updateVerify = new UpdateVerify(template, platformInfo);
    }

    @Override
    public void initialize(Launch launch, PlatformCallback platformCallback) {
        this.launch = launch;
        this.platformCallback = platformCallback;
    }

    @Override
    public void servers(JSONArray data) {
        callback(Opcode.SERVERS, data, "ok");
    }

    @Override
    public void server(JSONObject data) {
        callback(Opcode.SERVER, data, "ok");
    }

    @Override
    public void roles(JSONArray data) {
        callback(Opcode.ROLES, data, "ok");
    }

    @Override
    public void initSuccess() {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                Update update = launch.getUpdate();
                // INIT is held back until the update verifier calls onNextTimes; if that never
                // fires, the game never sees INIT.
                updateVerify.verify(update, new UpdateListener() {
                    @Override
                    public void onNextTimes() {
                        JSONObject data = launch.getGateway().getGatewayParams();
                        callback(Opcode.INIT, data, "ok");
                        // The holder is marked initialized only on this path, after the INIT
                        // result has been handed to callback.
                        PlatformHolder.initialized();
                    }
                });
            }
        });
    }

    @Override
    public void loginSuccess(final Bundle extend) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // A channel login success is not reported to the game here; LoginVerify decides,
                // and the outcome comes back through the listener methods below.
                loginVerify.verify(extend);
            }
        });
        SdkPlatform.api().eventClient(true, "sdk_login_success_outflow", "");
    }

    @Override
    public void loginFailed(String msg) {
        // Failures carry an empty data object; if msg is empty, callback puts the opcode in its
        // place.
        callback(Opcode.LOGIN_FAILED, new JSONObject(), msg);
        SdkPlatform.api().eventClient(true, "sdk_login_fail", msg);
    }

    @Override
    public void loginCancel() {
        // The game sees the localized cancel text from resources, while the analytics event gets
        // an empty message.
        callback(Opcode.LOGIN_CANCEL, new JSONObject(), ResKit.getRString("platform_login_cancel"));
        SdkPlatform.api().eventClient(true, "sdk_login_cancel", "");
    }

    @Override
    public void bind(String data) {
        callback(Opcode.BIND, data, "ok");
    }

    @Override
    public void logout() {
        callback(Opcode.LOGOUT, new JSONObject(), "ok");
    }

    @Override
    public void placard(JSONArray data) {
        callback(Opcode.PLACARD, data, "ok");
    }

    @Override
    public void survey() {
        callback(Opcode.SURVEY, new JSONObject(), "ok");
    }

    @Override
    public void admobLoadFinished(JSONArray data) {
        callback(Opcode.AD_LOADSUCCESS, data, "ok");
    }

    @Override
    public void admobShowSuccess(JSONObject data, String message) {
        callback(Opcode.AD_SUCCESS, data, message);
    }

    @Override
    public void admobShowFailed(String msg) {
        callback(Opcode.AD_FAILED, new JSONObject(), msg);
    }

    @Override
    public void admobShowDismiss(String msg) {
        callback(Opcode.AD_DISMISS, new JSONObject(), msg);
    }

    @Override
    public void admobPaid(String adUnitId, double valueMicros, String currency) {
        // Ad revenue is only forwarded to the func manager; the game gets no callback for it.
        PlatformHolder.getFuncManager().adMobPaid(adUnitId, valueMicros, currency);
    }

    @Override
    public void products(JSONArray data) {
        // The product list is cached in OncePlatformConfig before the game is told, so later
        // readers of that config see the same list.
        OncePlatformConfig.getInstance().setProducts(data);
        callback(Opcode.PRODUCTS, data, "ok");
    }

    @Override
    public void paySuccess(final String platformOrderId) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // The order id goes to PayVerify; the game gets no payment success result directly
                // from this method.
                payVerify.verify(platformOrderId);
            }
        });
    }

    @Override
    public void payFailed(String msg) {
        // The pay delegate is told about the failure before the game callback and the analytics
        // event.
        PlatformHolderDelegate.midasPayFailed(msg);
        callback(Opcode.PAY_FAILED, new JSONObject(), msg);
        SdkPlatform.api().eventClient(true, "sdk_pay_fail", msg);
    }

    @Override
    public void payCancel(String msg) {
        PlatformHolderDelegate.midasPayCancel();
        // The msg argument goes only to the analytics event; the game always receives the
        // localized cancel text.
        callback(Opcode.PAY_CANCEL, new JSONObject(), ResKit.getRString("platform_pay_cancel"));
        SdkPlatform.api().eventClient(true, "sdk_pay_cancel", msg);
    }

    @Override
    public void payCancel() {
        // On oversea builds the event message is "googleplay_cancel"; otherwise it is empty.
        String msg = SdkPlatform.param().oversea() ? "googleplay_cancel" : "";
        PlatformHolderDelegate.midasPayCancel();
        callback(Opcode.PAY_CANCEL, new JSONObject(), ResKit.getRString("platform_pay_cancel"));
        SdkPlatform.api().eventClient(true, "sdk_pay_cancel", msg);
    }

    @Override
    public void switchNativePay(OrderPay orderPay) {
        // Orders go through the func manager's midasPay when midasAvailable is true, and to the
        // channel template's pay otherwise.
        if (PlatformHolder.getFuncManager().midasAvailable()) {
            PlatformHolder.getFuncManager().midasPay(PlatformHolder.getTemplate(), orderPay);
        } else {
            PlatformHolder.getTemplate().pay(orderPay);
        }
    }

    @Override
    public void payPurchase(final boolean showLoading, final JSONObject json, @Nullable final Runnable consume) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                // The purchase is posted from the UI thread. showLoading is passed through
                // unchanged to the network call.
                NetPlatform.me().orderPurchase(showLoading, json, new OkResultListener<OrderPurchase, Object>() {
                    @Override
                    public void onResult(OKR<OrderPurchase, Object> result) {
                        if (result.ok()) {
                            String platformOrderId = result.getData().getPlatformOrderId();
                            // A successful purchase reuses paySuccess, so the returned platform
                            // order id still goes through PayVerify.
                            paySuccess(platformOrderId);
                            if (consume != null) {
                                // consume runs only on success, after paySuccess has queued
                                // verification; on failure it is never run.
                                consume.run();
                            }
                        } else {
                            // The server's message becomes the PAY_FAILED text, and the same text
                            // goes to the pay delegate and the failure event.
                            payFailed(result.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void reportEvent(JSONObject json) {
        NetPlatform.me().reportEvent(json);
    }

    @Override
    public void onClientVerifySuccess(JSONObject data) {
        callback(Opcode.LOGIN_SUCCESS, data, ResKit.getRString("platform_login_success"));
    }

    @Override
    public void onClientVerifyFailed(String msg) {
        // A verification failure reuses loginFailed, so the game gets LOGIN_FAILED and the
        // sdk_login_fail event fires as well.
        loginFailed(msg);
    }

    /**
     * Every result to the game passes through here. data may be a JSONArray, a JSONObject or a
     * String (as bind sends it). For example, logout() yields an object with opcode LOGOUT, msg
     * "ok" and an empty data object.
     */
    @Override
    public void callback(final Opcode opcode, final Object data, final String msg) {
        UILooper.runOnUiThread(new UIRunnable() {
            @Override
            public void run(Activity activity) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("opcode", opcode);
                    // An empty or null msg is replaced by the opcode, so msg is never blank for
                    // the game.
                    object.put("msg", TextUtils.isEmpty(msg) ? opcode : msg);
                    object.put("data", data);
                } catch (Exception e) {
                    // If a put fails, the error is logged and whatever fields were already set are
                    // still delivered.
                    PlatformLog.e(e);
                }
                final String callbackJson = object.toString();
                if (platformCallback != null) {
                    PlatformLog.d(callbackJson);
                    platformCallback.onResult(callbackJson);
                } else {
                    PlatformLog.e("Callback is Null , JSON:" + callbackJson);
                }
            }
        });
    }
}
