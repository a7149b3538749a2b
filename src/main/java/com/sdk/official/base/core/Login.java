/*
 * Contract for one login method: identified by method(), set up with an Activity and PlatformInfo,
 * reporting readiness through available(), and forwarding logout, activity results and destroy.
 */
package com.sdk.official.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

/**
 * 登录方式接口
 */
public interface Login {

    String method();

    boolean available();

    /**
     * OneKeyLogin returns true here once asynchronous setup has started, so readiness must be read
     * later from available().
     */
    boolean initLogin(Activity activity, PlatformInfo platformInfo);

    void attachAppBaseContext(Context context, PlatformInfo platformInfo);

    void login(Activity activity, boolean isAutoLogin, OnLoginListener listener);

    void logout(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}
