/*
 * Implements WeChat login in two ways that end in the same server exchange. With WeChat installed
 * it sends a SendAuth request through IWXAPI and waits for the local broadcast from
 * WXEntryActivity; otherwise it shows WxDialog for QR login. Either way the code reaches request,
 * which posts it, and this object, as the OkResultListener, passes OpenData to the listener saved
 * by the latest login. initLogin must run first to set iwxapi, register the receiver and build the
 * dialog; onDestroy unregisters.
 */
package com.sdk.official.login.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.official.login.wx.activity.WXEntryActivity;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLogin extends BroadcastReceiver implements Login, WxDialog.OnWxQrListener,
        OkResultListener<OpenData, Object> {

    private static final String URL_ACCOUNT_WX = "/service-open/client/account/login/wx";

    /**
     * Replaced on each login call; a reply is delivered to whichever listener is current when it
     * arrives.
     */
    private OnLoginListener listener;
    /**
     * Stays null when IWXAPIInstance reports login as disabled, and initLogin then returns false.
     */
    private IWXAPI iwxapi;
    private WxDialog wxDialog;
    private Activity activity;

    @Override
    public String method() {
        return "wx_login";
    }

    @Override
    public boolean available() {
        return true;
    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo info) {
        // Kept so that onResult and onReceive have an activity to toast on.
        this.activity = activity;
        // 一、初始化微信SDK
        Map<String, String> params = info.getRemoteParams();
        if (IWXAPIInstance.getInstance().initIWXAPI(activity, params).loginEnable()) {
            iwxapi = IWXAPIInstance.getInstance().getIwxapi();
        }
        if (iwxapi != null) {
            // 二、初始化登录广播接受器
            IntentFilter filter = new IntentFilter(WXEntryActivity.WX_LOGIN_ACTION);
            // Only broadcasts sent through LocalBroadcastManager with WX_LOGIN_ACTION reach
            // onReceive.
            LocalBroadcastManager.getInstance(activity).registerReceiver(this, filter);

            // 三、初始化微信二维码登陆弹出窗口
            wxDialog = new WxDialog(activity, this);
        }
        return iwxapi != null;
    }

    @Override
    public void attachAppBaseContext(Context context, PlatformInfo info) {

    }

    @Override
    public void login(final Activity activity, boolean isAutoLogin, final OnLoginListener listener) {
        this.listener = listener;
        SdkPlatform.api().eventClient(true, "sdk_login_third", "weixin");
        // Chooses the app hand-off when WeChat is installed, and the QR dialog otherwise.
        if (iwxapi.isWXAppInstalled()) {
            // start wx login
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // This state value travels with the request to WeChat.
            req.state = "wechat_sdk";
            iwxapi.sendReq(req);
        } else {
            // start wx qr login
            if (wxDialog != null) {
                wxDialog.show();
            } else {
                PlatformLog.e("wx dialog not found");
            }
        }
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // no impl
    }

    @Override
    public void onDestroy(Activity activity) {
        // LocalBroadcastManager works per application, so unregistering through any activity
        // removes the registration made in initLogin.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        if (wxDialog != null) {
            wxDialog.dismiss();
        }
    }

    @Override
    public void onResult(OKR<OpenData, Object> okr) {
        if (okr.ok()) {
            OpenData data = okr.getData();
            SdkPlatform.api().eventClient(true, "sdk_login_third_success", "weixin");
            listener.onSuccess(data);

        } else {
            String msg = okr.getMsg();
            // Same rule as TapLogin: an empty message or one starting with "cancel" gives no toast
            // and no event. Here the failed event carries the message text rather than a platform
            // name.
            if (!TextUtils.isEmpty(msg) && !msg.startsWith("cancel")) {
                Toaster.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                SdkPlatform.api().eventClient(true, "sdk_login_third_failed", msg);

            }
        }
    }

    @Override
    public void onWxQrResult(String code) {
        request(code);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing STATE reads as -1 and falls to default. Only state 1 carries a CODE that is
        // exchanged; any other state except 3 toasts MSG when it is present.
        int stat = intent.getIntExtra(WXEntryActivity.WX_LOGIN_ACTION_STATE, -1);
        String msg = intent.getStringExtra(WXEntryActivity.WX_LOGIN_ACTION_MSG);
        switch (stat) {
            case WXEntryActivity.WX_LOGIN_ACTION_OK:
                request(intent.getStringExtra(WXEntryActivity.WX_LOGIN_ACTION_CODE));
                break;
            case WXEntryActivity.WX_LOGIN_ACTION_CANCEL:
                // state 3 shows no message
                break;
            default:
                if (!TextUtils.isEmpty(msg)) {
                    Toaster.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    SdkPlatform.api().eventClient(true, "sdk_login_third_failed", msg);
                }
                break;
        }
    }

    /**
     * The app path and the QR path both end here, so both use the same endpoint and the same
     * result handling.
     */
    private void request(String code) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(URL_ACCOUNT_WX, data, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String data) throws JSONException {
                return OpenData.parser(data);
            }
        }, this);
    }
}
