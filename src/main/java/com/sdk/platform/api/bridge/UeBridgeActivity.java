/*
 * Hosts a native activity and bridges it to the platform layer. Every lifecycle callback is
 * forwarded to SdkPlatform.lifecycle(), and the static methods forward to SdkPlatform.api() or
 * SdkPlatform.param(). The activity instance is kept in a static field when its base context is
 * attached, so static calls can reach the instance-level native onResult and runOnUiThread.
 * Results of initSDK flow back through that native method. For hooks such as onStart the SDK runs
 * before super; for context attach, creation and permission results it runs after.
 */
package com.sdk.platform.api.bridge;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.api.PlatformCallback;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONObject;

public class UeBridgeActivity extends NativeActivity {
    /**
     * Set in attachBaseContext and never cleared here. initSDK's callback and pay's demo path
     * dereference it, so both require an activity to have been attached first.
     */
    private static UeBridgeActivity that;

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the activity has its base context before the SDK receives it along
        // with this activity.
        super.attachBaseContext(base);

        SdkPlatform.lifecycle().attachBaseContext(base, this);

        // Stored after the SDK hook, so code in that hook cannot yet reach this activity through
        // the static field.
        UeBridgeActivity.that = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is notified only after the framework's onCreate has completed.
        SdkPlatform.lifecycle().onCreate(savedInstanceState);
    }

    public void exit() {
        // Instance entry point used by onBackPressed; the static exitGame below calls the same api
        // method directly.
        SdkPlatform.api().exitGame();
    }

    /**
     * Back presses never take the default finish path; they go to the platform's exitGame instead.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onStart() {
        // From here through onRestoreInstanceState the SDK hook runs before super, so it gets each
        // event before the framework handles it.
        SdkPlatform.lifecycle().onStart();

        super.onStart();
    }

    @Override
    protected void onRestart() {
        SdkPlatform.lifecycle().onRestart();

        super.onRestart();
    }

    @Override
    protected void onResume() {
        SdkPlatform.lifecycle().onResume();

        super.onResume();
    }

    @Override
    protected void onPause() {
        SdkPlatform.lifecycle().onPause();

        super.onPause();
    }

    @Override
    protected void onStop() {
        SdkPlatform.lifecycle().onStop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SdkPlatform.lifecycle().onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkPlatform.lifecycle().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SdkPlatform.lifecycle().onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SdkPlatform.lifecycle().onNewIntent(intent);

        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SdkPlatform.lifecycle().onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SdkPlatform.lifecycle().onRestoreInstanceState(savedInstanceState);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the hooks above, super runs first and the SDK hook runs after it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SdkPlatform.lifecycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Implemented in the native library; it receives the data strings delivered to the initSDK
     * callback.
     */
    public native void onResult(String data);

    /*
      Api
     */

    /* sdk */

    public static void initSDK() {
        // The callback forwards each result string to that.onResult. The field is read when a
        // result arrives, not when the callback is registered, so results go to whichever activity
        // attached last.
        SdkPlatform.api().initSDK(new PlatformCallback() {
            @Override
            public void onResult(String data) {
                that.onResult(data);
            }
        });
    }

    /* auth */

    public static void login() {
        SdkPlatform.api().login();
    }

    /* role */

    public static void servers() {
        SdkPlatform.api().servers();
    }

    public static void server(int id) {
        SdkPlatform.api().server(id);
    }

    public static void roles() {
        SdkPlatform.api().roles();
    }

    public static void gameStarted(boolean newRole, String roleId, String roleName, int roleLevel, int vipLevel, String roleCreateTime, String roleData) {
        SdkPlatform.api().gameStarted(newRole, roleId, roleName, roleLevel, vipLevel, roleCreateTime, roleData);
    }

    public static void roleUpdate(String roleName, int roleLevel, int vipLevel, String extendData) {
        SdkPlatform.api().roleUpdate(roleName, roleLevel, vipLevel, extendData);
    }

    /* pay */

    public static void pay(String cpOrderId) {
        // Order ids starting with DEMO- are turned into a real order first. cpOrderId must be
        // non-null, or startsWith throws.
        if (cpOrderId.startsWith("DEMO-")) {
            // The demo request is started on the UI thread of the attached activity.
            UeBridgeActivity.that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Everything after the first dash, which belongs to the prefix, is the demo
                    // id: DEMO-42 gives 42, and DEMO-a-b gives a-b.
                    String demoId = cpOrderId.substring(cpOrderId.indexOf("-") + 1);

                    NetPlatform.me().demoCreate(demoId, new OkResultListener<String, Object>() {
                        @Override
                        public void onResult(OKR<String, Object> okr) {
                            // On success the data returned by demoCreate becomes the order id
                            // passed to pay. On failure its message is shown as a toast and no
                            // payment starts.
                            if (okr.ok()) {
                                SdkPlatform.api().pay(okr.getData());
                            } else {
                                UeBridgeActivity.showToast(okr.getMsg());
                            }
                        }
                    });
                }
            });
            // Returning here keeps the DEMO- id itself from being sent to pay.
            return;
        }

        // Non-demo ids go straight to the platform on the calling thread.
        SdkPlatform.api().pay(cpOrderId);
    }

    public static void renewPay() {
        SdkPlatform.api().renewPay();
    }

    public static void products() {
        SdkPlatform.api().products();
    }

    /* sdk */

    public static void logout() {
        SdkPlatform.api().logout();
    }

    public static void exitGame() {
        SdkPlatform.api().exitGame();
    }

    public static void bind() {
        SdkPlatform.api().bind();
    }

    public static boolean bindAvailable() {
        return SdkPlatform.api().bindAvailable();
    }

    public static void del() {
        SdkPlatform.api().del();
    }

    public static boolean delAvailable() {
        return SdkPlatform.api().delAvailable();
    }

    public static void customer(String data) {
        SdkPlatform.api().customer(data);
    }

    public static boolean customerAvailable() {
        return SdkPlatform.api().customerAvailable();
    }

    public static void placard() {
        SdkPlatform.api().placard();
    }

    public static boolean placardAvailable() {
        return SdkPlatform.api().placardAvailable();
    }

    public static boolean placardUpdated() {
        return SdkPlatform.api().placardUpdated();
    }

    public static void cdKey() {
        SdkPlatform.api().cdKey();
    }

    public static boolean cdKeyAvailable() {
        return SdkPlatform.api().cdKeyAvailable();
    }

    public static void survey(String code) {
        SdkPlatform.api().survey(code);
    }

    public static boolean surveyAvailable(String code) {
        return SdkPlatform.api().surveyAvailable(code);
    }

    /**
     * Wraps an image path in a JSON payload with a fixed title and content, then shares it with
     * method id panel.
     */
    public static void share(String path) {
        JSONObject data = new JSONObject();
        try {
            data.put("title", "分享");
            data.put("content", "分享");
            data.put("imagePath", path);
        } catch (Exception e) {
            PlatformLog.e(e);
        }

        SdkPlatform.api().share("panel", data.toString());
    }

    public static void share(String methodId, String content) {
        SdkPlatform.api().share(methodId, content);
    }

    public static boolean shareAvailable() {
        return SdkPlatform.api().shareAvailable();
    }

    public static String shareMethods() {
        return SdkPlatform.api().shareMethods();
    }

    public static void showTerms(String termsType) {
        SdkPlatform.api().showTerms(termsType);
    }

    public static void killGame() {
        SdkPlatform.api().killGame();
    }

    public static void showToast(String content) {
        SdkPlatform.api().showToast(content);
    }

    /**
     * The internal flag is always false from this entry point.
     */
    public static void eventClient(String name, String params) {
        SdkPlatform.api().eventClient(false, name, params);
    }

    public static void eventTripartite(String name, String params) {
        SdkPlatform.api().eventTripartite(name, params);
    }

    public static void logger(String level, String tag, String content) {
        SdkPlatform.api().logger(level, tag, content);
    }

    public static void webview(String url, String params) {
        SdkPlatform.api().webview(url, params);
    }

    public static boolean webviewAvailable(String url) {
        return SdkPlatform.api().webviewAvailable(url);
    }

    public static void qrLogin() {
        SdkPlatform.api().qrLogin();
    }

    public static boolean qrLoginAvailable() {
        return SdkPlatform.api().qrLoginAvailable();
    }

    public static String specialValue(String key) {
        return SdkPlatform.api().specialValue(key);
    }

    public static boolean admobAvailable() {
        return SdkPlatform.api().admobAvailable();
    }

    public static void admobLoad(String adUnitIds) {
        SdkPlatform.api().admobLoad(adUnitIds);
    }

    public static void admobShow(String unitId) {
        SdkPlatform.api().admobShow(unitId);
    }

    /*
      Param
     */

    public static String area() {
        return SdkPlatform.param().area();
    }

    public static int appId() {
        return SdkPlatform.param().appId();
    }

    public static String channelId() {
        return SdkPlatform.param().channelId();
    }

    public static String deviceId() {
        return SdkPlatform.param().deviceId();
    }

    public static String advertisingId() {
        return SdkPlatform.param().advertisingId();
    }

    public static String trackId() {
        return SdkPlatform.param().trackId();
    }

    public static String sdkHost() {
        return SdkPlatform.param().sdkHost();
    }

    /**
     * The long from freeSpace is returned as its decimal string, for example 1048576 becomes
     * "1048576".
     */
    public static String freeSpace() {
        return String.valueOf(SdkPlatform.param().freeSpace());
    }

    public static String language() {
        return SdkPlatform.param().language();
    }

    public static String versionName() {
        return SdkPlatform.param().versionName();
    }

    public static int versionCode() {
        return SdkPlatform.param().versionCode();
    }

    public static boolean appReview() {
        return SdkPlatform.param().appReview();
    }

    public static boolean appDebug() {
        return SdkPlatform.param().appDebug();
    }
}
