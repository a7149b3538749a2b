/*
 * Declares what a game calls on this SDK: one init call that hands over platform and game info
 * with init and pay listeners. It then covers account actions (login, QR login, deletion, logout),
 * payment, sharing and customer service, and forwards activity results and destruction.
 */
package com.sdk.mainland.core;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.listener.OnInitListener;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.Update;

import java.util.List;

public interface MainlandSdk {
    void init(Activity activity, PlatformInfo platformInfo, GameInfo gameInfo, Launch launch, OnInitListener listener, OnPayListener<String> payListener);

    boolean pullingUpdate(Activity activity, PlatformInfo platformInfo, Update upgradeInfo);

    /**
     * @description 官方登录
     */
    void login();
    /**
     * @description 注销账号
     */
    void delete();

    void pay(OrderPay orderPay);

    void logout();

    void customer(String param);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    /**
     * Paired with share, as qrLoginAvailable and customerAvailable are with qrLogin and customer,
     * so a caller can ask before acting.
     */
    boolean shareAvailable();

    List<String> shareMethods();

    void share(String method, String title, String body, String resUrl, String schemeUrl);

    void qrLogin();

    boolean qrLoginAvailable();

    boolean customerAvailable();
}
