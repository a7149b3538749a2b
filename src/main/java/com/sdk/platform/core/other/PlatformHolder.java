/*
 * Static registry shared across the SDK. It holds the application, the current activity, the
 * template, the manager objects, the callback, platform and game info, a product list and an
 * initialized flag, plus one main-thread Handler. Setters only replace the stored reference, with
 * no checks. Getters return null until the matching setter has run, so the order of calls during
 * startup decides what other classes see.
 */
package com.sdk.platform.core.other;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.core.callback.SdkCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.manager.PluginManager;

import org.json.JSONArray;

public class PlatformHolder {
    /**
     * Bound to the main looper, so posted work such as PayVerify's delayed status requests runs on
     * the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This list is separate from OncePlatformConfig's product list, and nothing here links the
     * two.
     */
    private static JSONArray products;

    /**
     * Set to true once INIT reached the game; a new application (setApplication) clears it.
     */
    private static boolean initialized;

    private static Application application;
    /**
     * Holds the last activity passed in; LoginVerify and PayVerify use it for toasts and dialogs,
     * so it must be set before they run.
     */
    private static Activity activity;
    private static BaseTemplate template;

    // sdk management class
    private static FuncManager funcManager;
    private static PluginManager pluginManager;

    // sdk callback
    private static SdkCallback sdkCallback;

    private static PlatformInfo platformInfo;
    /**
     * Updated in place by LoginVerify with the account fields after a successful login.
     */
    private static GameInfo gameInfo;

    public static JSONArray getProducts() {
        return products;
    }

    public static void setProducts(JSONArray products) {
        PlatformHolder.products = products;
    }

    public static void initialized() {
        PlatformHolder.initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        PlatformHolder.application = application;
        PlatformHolder.initialized = false;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        PlatformHolder.activity = activity;
    }

    public static BaseTemplate getTemplate() {
        return template;
    }

    public static void setTemplate(BaseTemplate template) {
        PlatformHolder.template = template;
    }

    public static FuncManager getFuncManager() {
        return funcManager;
    }

    public static void setFuncManager(FuncManager funcManager) {
        PlatformHolder.funcManager = funcManager;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void setPluginManager(PluginManager pluginManager) {
        PlatformHolder.pluginManager = pluginManager;
    }

    public static SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    public static void setSdkCallback(SdkCallback sdkCallback) {
        PlatformHolder.sdkCallback = sdkCallback;
    }

    public static PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    public static void setPlatformInfo(PlatformInfo platformInfo) {
        PlatformHolder.platformInfo = platformInfo;
    }

    public static GameInfo getGameInfo() {
        return gameInfo;
    }

    public static void setGameInfo(GameInfo gameInfo) {
        PlatformHolder.gameInfo = gameInfo;
    }
}
