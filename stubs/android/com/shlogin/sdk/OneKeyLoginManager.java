/*
 * Stand-in for com.shlogin.sdk.OneKeyLoginManager (Shanyan one-key login SDK), acting as if the
 * carrier knows the phone and the user approved. Every answer is posted on the main looper: init and
 * getPhoneInfo answer 1022; openLoginAuth answers the open listener 1000 and then the login listener
 * 1000 with {"token": ...}, the token derived from the app id given to init (the same phone each
 * time). No auth page is drawn, so the theme config is not used.
 */
package com.shlogin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shlogin.sdk.listener.GetPhoneInfoListener;
import com.shlogin.sdk.listener.InitListener;
import com.shlogin.sdk.listener.OneKeyLoginListener;
import com.shlogin.sdk.listener.OpenLoginAuthListener;
import com.shlogin.sdk.tool.LoginUIConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    // The answers come at once, so the pre-login timeout never runs out.
    public void setTimeOutForPreLogin(int seconds) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        handler.post(() -> listener.getInitStatus(1022, "init ok: " + appId));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        handler.post(() -> listener.getPhoneInfoStatus(1022, "phone info ok: " + appId));
    }

    public void setAuthThemeConfig(LoginUIConfig portraitConfig, LoginUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String token = UUID.nameUUIDFromBytes(("token&" + appId).getBytes(StandardCharsets.UTF_8)).toString();
        String result = new JSONObject(Collections.singletonMap("token", token)).toString();
        handler.post(() -> openListener.getOpenLoginAuthStatus(1000, "auth page opened: " + appId));
        handler.post(() -> loginListener.getOneKeyLoginStatus(1000, result));
    }
}
