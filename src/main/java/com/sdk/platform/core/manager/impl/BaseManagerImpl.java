/*
 * Fans each host lifecycle callback and game event out to an ordered list of Base plugins that a
 * subclass fills in from the constructor. Lifecycle methods simply loop over the list; only
 * initSDK catches per-plugin exceptions, so elsewhere an exception from one plugin propagates out
 * of the loop and plugins after it do not receive that call. Subclasses look plugins up by type
 * with getBaseClass and load optional ones by class name with createBaseClass.
 */
package com.sdk.platform.core.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sdk.platform.base.Base;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.callback.SdkCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.BaseManager;
import com.sdk.platform.core.other.OncePlatformConfig;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseManagerImpl implements BaseManager {

    protected final PlatformInfo platformInfo;
    protected final GameInfo gameInfo;
    protected final Application application;
    protected final SdkCallback sdkCallback;
    protected final CoreCallback coreCallback;

    /**
     * Filled by initializeBases during construction; its order is the order in which every
     * forwarded call reaches the plugins.
     */
    private final List<Base> bases = new ArrayList<>();

    public BaseManagerImpl(Application application, PlatformInfo platformInfo, GameInfo gameInfo,SdkCallback sdkCallback,CoreCallback coreCallback) {
        this.application = application;
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
        this.sdkCallback = sdkCallback;
        this.coreCallback = coreCallback;
        // Runs inside the superclass constructor, after the five fields above are set but before
        // any subclass field initializers run, so a subclass field assigned here must have no
        // initializer or it would be reset afterwards.
        initializeBases(bases);
    }

    /**
     * Reads the current activity from PlatformHolder instead of storing one, so callers get
     * whatever activity is registered there at call time.
     */
    protected Activity getActivity(){
        return PlatformHolder.getActivity();
    }

    /**
     * Comes from PlatformHolder, not from the application field set in the constructor.
     */
    protected Application getApplication(){
        return PlatformHolder.getApplication();
    }

    @Override
    public void attachAppBaseContext(Context base,Application application) {
        for (Base baseClass : bases) {
            baseClass.attachAppBaseContext(base,application);
        }
    }

    @Override
    public void onAppCreate() {
        for (Base baseClass : bases) {
            baseClass.onAppCreate();
        }
    }

    @Override
    public void attachBaseContext(Context base,Activity activity) {
        for (Base baseClass : bases) {
            baseClass.attachBaseContext(base,activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (Base baseClass : bases) {
            baseClass.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (Base baseClass : bases) {
            baseClass.onStart();
        }
    }

    @Override
    public void onRestart() {
        for (Base baseClass : bases) {
            baseClass.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (Base baseClass : bases) {
            baseClass.onResume();
        }
    }

    @Override
    public void onPause() {
        for (Base baseClass : bases) {
            baseClass.onPause();
        }
    }

    @Override
    public void onStop() {
        for (Base baseClass : bases) {
            baseClass.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (Base baseClass : bases) {
            baseClass.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Base baseClass : bases) {
            baseClass.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (Base baseClass : bases) {
            baseClass.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (Base baseClass : bases) {
            baseClass.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (Base baseClass : bases) {
            baseClass.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (Base baseClass : bases) {
            baseClass.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Base baseClass : bases) {
            baseClass.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Returns the live list itself, so changes made through it alter dispatch.
     */
    protected final List<Base> getBases(){
        return this.bases;
    }

    protected abstract void initializeBases(List<Base> bases);

    /**
     * Returns the first plugin in list order whose class is the target type or a subtype, or null
     * if none matches; the unchecked cast is backed by the isAssignableFrom test. Example: if two
     * plugins implement the same interface, the one added earlier is returned.
     */
    protected <T> T getBaseClass(Class<T> targetClazz){
        for (Base baseClass:bases){
            if(targetClazz.isAssignableFrom(baseClass.getClass())) {
                return (T)baseClass;
            }
        }
        return null;
    }

    // Loads an optional plugin by class name; returns null when it is absent or cannot be created.
    protected Base createBaseClass(String name, PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback ){
        try {
            Class<?> clazz = Class.forName(name);
            // A loadable class that is not a Base falls through to return null without logging.
            if(Base.class.isAssignableFrom(clazz)){
                // The plugin must expose a public constructor taking exactly PlatformInfo,
                // GameInfo and CoreCallback; otherwise NoSuchMethodException is caught below.
                Constructor<?> constructor = clazz.getConstructor(PlatformInfo.class,GameInfo.class,CoreCallback.class);
                Base instance = (Base)constructor.newInstance(platformInfo,gameInfo,coreCallback);
                Log.d("SDKPlatform","Create base:"+name);
                return instance;
            }
        }catch (Throwable e){
            // Exceptions thrown inside the plugin constructor arrive wrapped in
            // InvocationTargetException, so the cause is logged; a missing class has no cause and
            // logs its own message.
            Throwable throwable = e.getCause() != null ? e.getCause() : e;
            PlatformLog.e(throwable.getMessage());
        }
        return null;
    }

    @Override
    public void initSDK(Launch launch) {
        for (Base baseClass : bases) {
            // Each plugin is initialised in its own try, so one failure is logged and the
            // remaining plugins still receive initSDK.
            try {
                baseClass.initSDK(launch);
            }catch (Exception e){
                PlatformLog.e(e);
            }
        }
    }

    @Override
    public void loginSuccess(boolean newUser, int loginDays) {
        for (Base baseClass : bases) {
            baseClass.loginSuccess(newUser, loginDays);
        }
    }

    @Override
    public void logout() {
        for (Base baseClass : bases) {
            baseClass.logout();
        }
    }

    @Override
    public void paySuccess(boolean sandbox, String orderId, int price, PlatformProduct product) {
        for (Base baseClass : bases) {
            // Forwarded unchanged for sandbox and live orders alike; no filtering on sandbox
            // happens here.
            baseClass.paySuccess(sandbox, orderId, price, product);
        }
    }

    @Override
    public void roleCreate() {
        for (Base baseClass : bases) {
            // Logged once per plugin, so the log shows how many plugins received the call.
            PlatformLog.d("base call roleCreate");
            baseClass.roleCreate();
        }
    }

    @Override
    public void roleUpgrade() {
        for (Base baseClass : bases) {
            baseClass.roleUpgrade();
        }
    }

    @Override
    public void gameStarted() {
        for (Base baseClass : bases) {
            baseClass.gameStarted();
        }
    }

    @Override
    public void loadReward(String rewardedId) {
        for (Base baseClass : bases) {
            baseClass.loadReward(rewardedId);
        }
    }

    @Override
    public void showReward(String rewardedId) {
        for (Base baseClass : bases) {
            baseClass.showReward(rewardedId);
        }
    }

    @Override
    public void setPaytype(String payType) {
        // Stored in the shared config before broadcasting, so a plugin reading that config from
        // its setPayType already sees the new value.
        OncePlatformConfig.getInstance().setPayType(payType);
        for (Base baseClass : bases){
            baseClass.setPayType(payType);
        }
    }

    @Override
    public void thirdPay(OrderPay orderPay) {
        for (Base baseClass : bases){
            baseClass.thirdPay(orderPay);
        }
    }

    @Override
    public void closeWebview(boolean result) {
        for (Base baseClass : bases){
            baseClass.closeWebview(result);
        }
    }

}
