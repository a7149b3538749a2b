/*
 * Stand-in for com.taptap.sdk.login.TapTapLogin (TapTap SDK), acting as if the user approved:
 * loginWithScopes posts on the main looper onSuccess with an account whose AccessToken kid and macKey
 * derive from the client id given to TapTapSdk.init (the same account each time), or onFail when init
 * has not run. No session is kept, so logout has nothing to clear.
 */
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TapTapLogin {

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        TapTapSdkOptions options = TapTapSdk.getOptions();
        if (options == null) {
            handler.post(() -> callback.onFail(new TapTapException("TapTapSdk is not initialized")));
            return;
        }
        String clientId = options.getClientId();
        TapTapAccount account = new TapTapAccount(new AccessToken(hex("kid&" + clientId), hex("mac_key&" + clientId)));
        handler.post(() -> callback.onSuccess(account));
    }

    public static void logout() {
    }

    private static String hex(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
