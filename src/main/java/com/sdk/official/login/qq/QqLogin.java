/*
 * Adds QQ sign-in as the "qq_login" method. initLogin sets up the shared TencentInstance from the
 * remote parameters. Only when that instance reports login enabled does it keep the Tencent client
 * and build one IUiListener. login stores the caller's listener and starts Tencent authorization,
 * and onActivityResult passes the result back into that same IUiListener. On completion the openid
 * and access token are posted to the account endpoint, and the parsed OpenData goes to the stored
 * listener. initLogin must run first, or login does nothing.
 */
package com.sdk.official.login.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLogin implements Login {
    /**
     * Endpoint that receives qqOpenId and qqAccessToken in qqLogin and answers with OpenData.
     */
    private static final String URL_ACCOUNT_QQ = "/service-open/client/account/login/qq";

    /**
     * Stays null unless initLogin found login enabled; login, onActivityResult and logout test it
     * and do nothing while it is null.
     */
    private Tencent tencent;
    private IUiListener uiListener;
    /**
     * Replaced on every login call and read later by the IUiListener, so the result goes to the
     * most recent caller.
     */
    private OnLoginListener listener;

    @Override
    public String method() {
        return "qq_login";
    }

    @Override
    public void attachAppBaseContext(Context context, PlatformInfo info) {
    }

    @Override
    public boolean initLogin(final Activity activity, PlatformInfo info) {
        Map<String, String> remoteParams = info.getRemoteParams();
        // TencentInstance is a shared singleton that QqShare also sets up; nothing is kept here
        // unless its loginEnable check passes.
        TencentInstance instance = TencentInstance.getInstance().initTencent(activity, remoteParams);
        if (instance.loginEnable()) {
            tencent = TencentInstance.getInstance().getTencent();
            // Built once per successful init and reused both for the login call and for the
            // activity-result dispatch.
            uiListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Log.d("------", o.toString());
                    try {
                        // The SDK result is parsed from its string form. A missing openid or
                        // access_token key throws JSONException, which is only printed, so no
                        // server request is made and no listener is called.
                        JSONObject json = new JSONObject(o.toString());
                        String openId = json.getString("openid");
                        String accessToken = json.getString("access_token");
                        qqLogin(activity, openId, accessToken, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    // The toast appears only once a login listener has been set; the log line and
                    // the failure event are sent either way.
                    if (null != listener)
                        Toaster.makeText(activity, uiError.errorMessage, Toast.LENGTH_SHORT).show();
                    Log.e("------", "code:" + uiError.errorCode + ", msg:"
                            + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                    SdkPlatform.api().eventClient(true,
                            "sdk_login_third_failed",
                            "code:" + uiError.errorCode + ", msg:"
                                    + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(int code) {
                    Log.e("onWarning", "code:" + code);
                }
            };
            return true;
        }
        return false;
    }

    @Override
    public boolean available() {
        return true;
    }

    @Override
    public void login(Activity activity, boolean isAutoLogin, OnLoginListener listener) {
        this.listener = listener;
        if (null != tencent) {
            SdkPlatform.api().eventClient(true, "sdk_login_third", "QQ");
            // The final flag is the negation of isQQInstalled, so it is true only when the QQ app
            // is absent from the device.
            tencent.login(activity, "get_simple_userinfo", uiListener, !tencent.isQQInstalled(activity));
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only results with request code 11101 are forwarded; the Tencent SDK then reports them
        // through uiListener.
        if (null != tencent && 11101 == requestCode)
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    @Override
    public void logout(Activity activity) {
        if (null != tencent)
            tencent.logout(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    private void qqLogin(final Activity activity, String openId, String accessToken, final OnLoginListener listener) {
        final JSONObject json = new JSONObject();
        try {
            json.put("qqOpenId", openId);
            json.put("qqAccessToken", accessToken);
        } catch (JSONException e) {
            // If a put fails, the error is only printed and the request still goes out with
            // whatever fields were added.
            e.printStackTrace();
        }
        PlatformHttp.me().post(URL_ACCOUNT_QQ, json, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String response) throws JSONException {
                return OpenData.parser(response);
            }
        }, new OkResultListener<OpenData, Object>() {
            @Override
            public void onResult(OKR<OpenData, Object> okr) {
                if (okr.ok()) {
                    OpenData data = okr.getData();
                    listener.onSuccess(data);
                    SdkPlatform.api().eventClient(true,
                            "sdk_login_third_success",
                            "QQ");
                } else {
                    // Failures with an empty or null message are also dropped with no toast or
                    // event, and the listener is never told of any failure.
                    String msg = okr.getMsg();
                    // cancelled logins are not reported
                    if (!TextUtils.isEmpty(msg)
                            && !msg.startsWith("cancel")) {
                        Toaster.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        SdkPlatform.api().eventClient(true,
                                "sdk_login_third_failed", msg);
                    }
                }
            }
        });
    }
}
