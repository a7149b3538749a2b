/*
 * Declares the calls a manager receives from the host: application and activity lifecycle
 * callbacks, then game-side events such as SDK initialisation, login, logout, payment results,
 * role and game-start notices, rewarded ad load and show, pay type, third-party payment and
 * webview closing. BaseManagerImpl implements every one of them by forwarding it to each of its
 * registered plugin bases in list order.
 */
package com.sdk.platform.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;

public interface BaseManager {

    /**
     * Receives both the base context and the Application, for the application-level attach step
     * that Android runs before onAppCreate.
     */
    void attachAppBaseContext(Context context, Application application);

    void onAppCreate();

    void attachBaseContext(Context context, Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle savedInstanceState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void initSDK(Launch launch);

    void loginSuccess(boolean newUser, int loginDays);

    void logout();

    void paySuccess(boolean sandbox, String orderId, int price, PlatformProduct product);

    void roleCreate();

    void roleUpgrade();

    void gameStarted();

    void loadReward(String rewardedId);

    void showReward(String rewardedId);

    void setPaytype(String payType);

    void thirdPay(OrderPay orderPay);

    void closeWebview(boolean result);

}
