/*
 * Stand-in for com.tencent.tauth.Tencent (Tencent QQ open SDK), acting as if the user approved: login
 * posts on the main looper the listener's onComplete with a JSONObject {openid, access_token}, both
 * derived from the app id and the scope (the same for every login of that app), and starts no
 * activity, so onActivityResultData has nothing to hand on. The QQ app (com.tencent.mobileqq) is
 * looked up on the device; it is absent here, and shares never reach it and answer onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {

    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static boolean isSupportShareToQQ(Context context) {
        return qqInstalled(context);
    }

    public static boolean isSupportPushToQZone(Context context) {
        return qqInstalled(context);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        JSONObject response = new JSONObject();
        try {
            response.put("openid", hex("openid&" + appId + "&" + scope));
            response.put("access_token", hex("access_token&" + appId + "&" + scope));
        } catch (JSONException e) {
            return -1;
        }
        handler.post(() -> listener.onComplete(response));
        return 0;
    }

    public boolean isQQInstalled(Context context) {
        return qqInstalled(context);
    }

    // No session is kept, so there is nothing to clear.
    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shareFailed(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareFailed(params, listener);
    }

    private void shareFailed(Bundle params, IUiListener listener) {
        UiError error = new UiError(-1, "QQ not reachable", "req_type=" + params.getInt("req_type"));
        handler.post(() -> listener.onError(error));
    }

    private static boolean qqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String hex(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }
}
