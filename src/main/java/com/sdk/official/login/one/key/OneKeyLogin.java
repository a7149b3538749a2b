/*
 * Implements one-key phone-number login as a Login method named "one_key". initLogin reads remote
 * parameters and starts the login library's asynchronous init; only if both init and the
 * phone-info check report code 1022 is the method marked ready. login builds the dialog UI via
 * UiConfig and opens the authorisation page, reporting each step through FuncManager events. On
 * success it posts the library's JSON result to the account endpoint, and only a successful server
 * reply reaches OnLoginListener. initOneKeyUrl must run before login so the agreement links are
 * set.
 */
package com.sdk.official.login.one.key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;
import com.shlogin.sdk.OneKeyLoginManager;
import com.shlogin.sdk.listener.GetPhoneInfoListener;
import com.shlogin.sdk.listener.InitListener;
import com.shlogin.sdk.listener.OneKeyLoginListener;
import com.shlogin.sdk.listener.OpenLoginAuthListener;
import com.shlogin.sdk.tool.LoginUIConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLogin implements OneKey {

    /**
     * Passed as-is to PlatformHttp.post in oneKeyLogin; the request body is the library's login
     * result JSON, unchanged.
     */
    private static final String URL_ACCOUNT_ONE_KEY = "/service-open/client/account/login/one-key";
    private String termsOfUseUrl;
    private String privacyPolicyUrl;
    /**
     * Set only from the getPhoneInfo callback; nothing here resets it, so once true it stays true
     * for this instance.
     */
    private boolean ready = false;
    /**
     * Passed to UiConfig to pick the logo. It is replaced by the official_brand_type remote
     * parameter when present, and it is taken before the enable check, so it updates even when the
     * method ends up disabled.
     */
    private String brandType = "default";

    @Override
    public String method() {
        return "one_key";
    }

    @Override
    public void attachAppBaseContext(Context context, PlatformInfo info) {
    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo platformInfo) {
        Map<String, String> remoteParams = platformInfo.getRemoteParams();
        String brandType = remoteParams.get("official_brand_type");
        if (brandType != null) {
            this.brandType = brandType;
        }

        // parseBoolean is true only for "true", ignoring case; a missing key (null) or any other
        // text disables the method.
        if (!Boolean.parseBoolean(remoteParams.get("one_key_login_enable"))) {
            PlatformLog.e("One key login not enable");
            return false;
        }

        String appId = remoteParams.get("one_key_app_id");

        if (appId == null) {
            PlatformLog.e("one_key_app_id not found");
            return false;
        }
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(10);
        // Init is asynchronous: this method returns true before the callbacks run, so available()
        // stays false until both checks below succeed.
        OneKeyLoginManager.getInstance().init(activity, appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Any code other than 1022 stops here with only a log; ready stays false and no
                // listener is told.
                if (1022 != code) {
                    PlatformLog.e("OneKeyLogin init failed , code=" + code + " result=" + result);
                    return;
                }
                // 初始化成功，检测是否能够使用一键登录
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        if (1022 != code) {
                            PlatformLog.e("OneKeyLogin getPhoneInfoStatus failed , code=" + code + " result=" + result);
                            return;
                        }

                        ready = true;
                    }
                });
            }
        });
        return true;
    }

    /**
     * 一键登录是否可用
     */
    @Override
    public boolean available() {
        return ready;
    }

    @Override
    public void login(final Activity activity, boolean autoLogin, final OnLoginListener listener) {
        // autoLogin is not read, so every call opens the authorisation page. The FuncManager is
        // fetched once, for the page-open callback.
        final FuncManager manager = PlatformHolder.getFuncManager();
        //设置登录UI
        PlatformLog.d("this.brandType:" + brandType);
        // termsOfUseUrl and privacyPolicyUrl stay null until initOneKeyUrl has run, so it must be
        // called first or the agreement links are built from null.
        LoginUIConfig loginUIConfig = UiConfig.config(activity, termsOfUseUrl, privacyPolicyUrl, brandType);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(loginUIConfig, loginUIConfig);
        //打开一键登录授权页
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // A failed page open is logged and reported as sdk_login_one_key_show_failed with
                // the library's message; the login listener is not called.
                if (1000 != code) {
                    PlatformLog.e("OneKeyLogin getOpenLoginAuthStatus failed , code=" + code + " result=" + result);
                    manager.eventClient("sdk_login_one_key_show_failed", result);
                    return;
                }
                manager.eventClient("sdk_login_one_key_show_success", "");
            }
        }, new OneKeyLoginListener() {
            /**
             * 一键登录的结果回调监听
             * code = 1000 表示成功，code = 1011 表示取消
             */
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                FuncManager manager = PlatformHolder.getFuncManager();
                // Only the success branch continues to the server; cancel and other codes end here
                // with an event and no listener call.
                if (1000 == code) {
                    manager.eventClient("sdk_login_one_key_login_success", "");

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        oneKeyLogin(activity, jsonObject, listener);
                    } catch (Exception e) {
                        // Covers malformed JSON in result and any exception thrown while starting
                        // the request; both are reported as a failed login event.
                        PlatformLog.e("OneKeyLogin getOneKeyLoginStatus exception : " + e.getMessage());
                        manager.eventClient("sdk_login_one_key_login_failed", e.getMessage());
                    }
                } else if (1011 == code) {
                    PlatformLog.e("OneKeyLogin getOneKeyLoginStatus failed , code=" + code + " result=" + result);
                    manager.eventClient("sdk_login_one_key_login_cancel", "");
                } else {
                    PlatformLog.e("OneKeyLogin getOneKeyLoginStatus failed , code=" + code + " result=" + result);
                    manager.eventClient("sdk_login_one_key_login_failed", result);
                }
            }
        });


    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void initOneKeyUrl(int appId, String channelId) {
        // The app id is written in radix 32. For example, 1000 = 31*32 + 8 becomes "v8",
        // giving .../terms-of-use/v8/<channelId>.
        final String appId32Radix = Integer.toString(appId, 32);
        this.termsOfUseUrl = SdkPlatform.param().sdkHost() + "/client/terms/terms-of-use/" + appId32Radix + "/" + channelId;
        this.privacyPolicyUrl = SdkPlatform.param().sdkHost() + "/client/terms/privacy-policy/" + appId32Radix + "/" + channelId;
    }

    /**
     * OpenData.parser turns the response body into OpenData, which the result listener receives
     * wrapped in OKR.
     */
    public void oneKeyLogin(final Activity activity, JSONObject jsonObject, final OnLoginListener listener) {
        PlatformHttp.me().post(URL_ACCOUNT_ONE_KEY, jsonObject, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String body) throws JSONException {
                return OpenData.parser(body);
            }
        }, new OkResultListener<OpenData, Object>() {
            @Override
            public void onResult(OKR<OpenData, Object> okr) {
                // Only an ok response reaches listener.onSuccess; on failure the listener is never
                // called.
                if (okr.ok()) {
                    OpenData openData = okr.getData();
                    listener.onSuccess(openData);
                } else {
                    String errorMsg = okr.getMsg();
                    // Failures show a toast unless the message is empty or starts with "cancel";
                    // for example, "cancel by user" shows nothing.
                    if (!TextUtils.isEmpty(errorMsg) && !errorMsg.startsWith("cancel")) {
                        Toaster.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
