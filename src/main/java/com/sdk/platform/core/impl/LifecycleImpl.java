/*
 * Builds the platform core when the application attaches. It then passes each app and activity
 * lifecycle event to the channel template, the func manager and the plugin manager, always in that
 * order. The constructor loads the channel template by reflection and creates one PlatformInfo,
 * one GameInfo and one CallbackImpl that every component shares. It registers them and the
 * managers in PlatformHolder before any attach or create step runs. ParamImpl and ApiImpl are
 * built here too and exposed through getters.
 */
package com.sdk.platform.core.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.platform.api.ApiInterface;
import com.sdk.platform.api.LifecycleInterface;
import com.sdk.platform.api.ParamInterface;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.AllKit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.SysKit;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.impl.AdvertisingManagerImpl;
import com.sdk.platform.core.manager.impl.FuncManagerImpl;
import com.sdk.platform.core.manager.impl.PluginManagerImpl;
import com.sdk.platform.core.manager.impl.ServerManagerImpl;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.notifications.PlatformNotifications;

public class LifecycleImpl implements LifecycleInterface {

    private final BaseTemplate template;

    private final ParamInterface paramInterface;
    private final ApiInterface apiInterface;

    private final FuncManagerImpl funcManager;
    private final PluginManagerImpl pluginManager;

    /**
     * The notification opt-in, started on the first resume of the game activity after INIT.
     */
    private PlatformNotifications notifications;

    /**
     * Construction order matters. The template must exist first, because channelId and sdkVersion
     * come from it. Holder registration and AllKit setup happen before any attachAppBaseContext
     * call.
     */
    public LifecycleImpl(Context baseContext, Application application) {
        PlatformHolder.setApplication(application);
        try {
            // The channel template is resolved by reflection
            String templateClass = "com.sdk.channel.TemplateImpl";
            // The template class name is fixed. A missing class, a failed instantiation or a class
            // that is not a BaseTemplate ends in a RuntimeException, so construction never
            // continues without a template.
            Class<?> cls = Class.forName(templateClass);
            template = (BaseTemplate) cls.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        PlatformHolder.setTemplate(template);

        final String channelId = template.channelId();
        final int sdkVersion = template.sdkVersion();
        // These single GameInfo and PlatformInfo instances are passed to the callback, the
        // managers, ParamImpl and ApiImpl, so all of them share the same state.
        final GameInfo gameInfo = new GameInfo();
        final PlatformInfo platformInfo = new PlatformInfo(application, channelId, sdkVersion);
        final CallbackImpl callback = new CallbackImpl(template, platformInfo, gameInfo);
        PlatformHolder.setPlatformInfo(platformInfo);
        PlatformHolder.setGameInfo(gameInfo);
        PlatformHolder.setSdkCallback(callback);
        // The template receives the same CallbackImpl as the managers, so channel results reach
        // the game through the same JSON path.
        template.initializeVariables(platformInfo, gameInfo, callback);

        funcManager = new FuncManagerImpl(application, platformInfo, gameInfo, callback);
        pluginManager = new PluginManagerImpl(application, platformInfo, gameInfo, callback);

        paramInterface = new ParamImpl(platformInfo);
        ServerManagerImpl serverManager = new ServerManagerImpl(platformInfo, gameInfo);
        AdvertisingManagerImpl advertisingManager = new AdvertisingManagerImpl(application);
        apiInterface = new ApiImpl(template, serverManager, advertisingManager,
                funcManager, pluginManager, gameInfo, platformInfo, callback);

        PlatformHolder.setFuncManager(funcManager);
        PlatformHolder.setPluginManager(pluginManager);

        AllKit.initAll(application);
        // Debug logging follows whether the installed APK is debuggable.
        PlatformLog.setDebugLog(SysKit.isApkDebug(application));

        // Attach runs last, after the holders and kits are set, in template, func manager, plugin
        // manager order.
        template.attachAppBaseContext(baseContext, application);
        funcManager.attachAppBaseContext(baseContext, application);
        pluginManager.attachAppBaseContext(baseContext, application);
    }

    public ParamInterface getParamInterface() {
        return paramInterface;
    }

    public ApiInterface getApiInterface() {
        return apiInterface;
    }

    @Override
    public void onAppCreate() {
        // Each lifecycle method below uses the same order: channel template first, then func
        // manager, then plugin manager.
        template.onAppCreate();
        funcManager.onAppCreate();
        pluginManager.onAppCreate();
    }

    @Override
    public void attachBaseContext(Context baseContext, Activity activity) {
        // The activity is stored in the holder before forwarding, so components can read it during
        // their own attach.
        PlatformHolder.setActivity(activity);
        template.attachBaseContext(baseContext, activity);
        funcManager.attachBaseContext(baseContext, activity);
        pluginManager.attachBaseContext(baseContext, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        template.onCreate(savedInstanceState);
        funcManager.onCreate(savedInstanceState);
        pluginManager.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        template.onStart();
        funcManager.onStart();
        pluginManager.onStart();
    }

    @Override
    public void onRestart() {
        template.onRestart();
        funcManager.onRestart();
        pluginManager.onRestart();
    }

    @Override
    public void onResume() {
        template.onResume();
        funcManager.onResume();
        pluginManager.onResume();
        if (notifications == null && PlatformHolder.isInitialized()) {
            notifications = new PlatformNotifications(PlatformHolder.getActivity(), null);
            notifications.apply();
        }
    }

    @Override
    public void onPause() {
        template.onPause();
        funcManager.onPause();
        pluginManager.onPause();
    }

    @Override
    public void onStop() {
        template.onStop();
        funcManager.onStop();
        pluginManager.onStop();
    }

    @Override
    public void onDestroy() {
        template.onDestroy();
        funcManager.onDestroy();
        pluginManager.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every component receives every activity result; none of them filters by requestCode
        // here.
        template.onActivityResult(requestCode, resultCode, data);
        funcManager.onActivityResult(requestCode, resultCode, data);
        pluginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        template.onConfigurationChanged(newConfig);
        funcManager.onConfigurationChanged(newConfig);
        pluginManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        template.onNewIntent(intent);
        funcManager.onNewIntent(intent);
        pluginManager.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        template.onSaveInstanceState(savedInstanceState);
        funcManager.onSaveInstanceState(savedInstanceState);
        pluginManager.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        template.onRestoreInstanceState(savedInstanceState);
        funcManager.onRestoreInstanceState(savedInstanceState);
        pluginManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded unchanged to all three components in the same order.
        template.onRequestPermissionsResult(requestCode, permissions, grantResults);
        funcManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pluginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (notifications != null) {
            notifications.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
