/*
 * Implements the platform Login contract for TapTap. It runs TapTap authorization with the profile
 * scopes, then posts the access token's kid and MAC key to the account service, which answers with
 * OpenData. initLogin delegates to the shared TapInstance, which also initializes the SDK. The
 * listener is called only on server success; SDK failure, user cancel and server failure never
 * reach it.
 */
package com.sdk.official.login.tap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class TapLogin implements Login {

    /**
     * Path that tapLogin posts the token fields to through PlatformHttp.
     */
    private static final String URL_ACCOUNT_TAP = "/service-open/client/account/login/tap";

    @Override
    public String method() {
        return "tap_login";
    }

    @Override
    public boolean available() {
        // Always true; whether TapTap login can really be used is decided by initLogin.
        return true;
    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo info) {
        // Returns false when the SDK was not initialized, for example because tap_client_id is
        // missing, even if tap_login_enable is true.
        return TapInstance.getInstance().initTap(activity, info).loginEnable();
    }

    @Override
    public void login(final Activity activity, boolean isAutoLogin, final OnLoginListener listener) {
        String[] scopes = new String[]{
                "public_profile",
                "basic_info"
        };

        // Sent before authorization starts, so it is counted even when the user later cancels.
        SdkPlatform.api().eventClient(true, "sdk_login_third", "tap");

        TapTapLogin.loginWithScopes(activity, scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount account) {
                PlatformLog.d("TapTap authorization succeed");
                AccessToken accessToken = account.getAccessToken();
                String kid = accessToken.getKid();
                String macKey = accessToken.getMacKey();
                // The same activity is handed on so that server errors can be toasted on it.
                tapLogin(activity, kid, macKey, listener);
            }

            @Override
            public void onFail(TapTapException e) {
                PlatformLog.d("TapTap authorization failed. cause: " + e.getMessage());
                // The SDK message is shown as is, and the same text goes into the failed event.
                Toaster.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                SdkPlatform.api().eventClient(true, "sdk_login_third_failed", e.getMessage());
            }

            @Override
            public void onCancel() {
                // Cancel only logs; no toast, no event and no listener call.
                PlatformLog.d("TapTap authorization cancelled");
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        TapTapLogin.logout();
    }

    @Override
    public void attachAppBaseContext(Context context, PlatformInfo info) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Public, so it can also be called directly with token parts obtained elsewhere.
     */
    public void tapLogin(Activity activity, String tapKid, String tapMacKey, final OnLoginListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("tapKid", tapKid);
            data.put("tapMacKey", tapMacKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(URL_ACCOUNT_TAP, data, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String data) throws JSONException {
                // Turns the response body into OpenData; the JSONException is declared out to the
                // HTTP layer.
                return OpenData.parser(data);
            }
        }, new OkResultListener<OpenData, Object>() {
            @Override
            public void onResult(OKR<OpenData, Object> okr) {
                if (okr.ok()) {
                    OpenData openData = okr.getData();
                    listener.onSuccess(openData);
                    // The success event fires after the listener's onSuccess has returned.
                    SdkPlatform.api().eventClient(true, "sdk_login_third_success", "tap");
                } else {
                    String msg = okr.getMsg();
                    // An empty message, or one starting with "cancel" (for example "cancelled"),
                    // gives neither a toast nor a failed event; any other message, such as
                    // "network error", gives both.
                    if (!TextUtils.isEmpty(msg) && !msg.startsWith("cancel")) {
                        Toaster.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        SdkPlatform.api().eventClient(true, "sdk_login_third_failed", "tap");
                    }
                }
            }
        });
    }
}
