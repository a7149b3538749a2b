/*
 * Defines the shared base for SDK components that follow the host Activity's lifecycle and game
 * events. platformInfo, gameInfo and callback are fixed when the object is built. launch is filled
 * in later by initSDK(Launch), which then hands control to the subclass's own initSDK(). Every
 * lifecycle and game-event hook is an empty default, so a subclass overrides only the hooks it
 * reacts to. The current Activity and Application are fetched from PlatformHolder on demand rather
 * than kept here.
 */
package com.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;

public abstract class Base {
    /**
     * Null until initSDK(Launch) runs. It is not final because it arrives after construction.
     */
    protected Launch launch;
    protected final PlatformInfo platformInfo;
    protected final GameInfo gameInfo;
    protected final CoreCallback callback;

    public Base(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback callback) {
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
        this.callback = callback;
    }

    public void onAppCreate() {
    }

    public void attachAppBaseContext(Context base, Application application) {
    }

    public void attachBaseContext(Context context, Activity activity) {
    }

    /**
     * final so the order cannot change: launch is stored first, so a subclass's initSDK() can
     * always read it.
     */
    public final void initSDK(Launch launch) throws Exception {
        this.launch = launch;
        initSDK();
    }

    /**
     * Subclass setup entry point. Any exception it throws passes straight out through
     * initSDK(Launch) to that method's caller.
     */
    public abstract void initSDK() throws Exception;

    /**
     * Asked of PlatformHolder on every call, so this class holds no Activity reference of its own.
     * The result follows whatever PlatformHolder holds at that moment.
     */
    protected Activity getActivity() {
        return PlatformHolder.getActivity();
    }

    protected Application getApplication() {
        return PlatformHolder.getApplication();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void gameStarted() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Login succeeded (refresh after login)
     *
     * @param newUser whether the account was just created
     * @param loginDays the account's login days
     */
    public void loginSuccess(boolean newUser, int loginDays) {

    }

    /**
     * Creation of game characters
     *
     */
    public void roleCreate() {

    }

    /**
     * Levels up
     *
     */
    public void roleUpgrade() {

    }

    /**
     * Logout
     *
     */
    public void logout() {

    }

    /**
     * Set pay Type
     *
     */
    public void setPayType(String payType) {

    }

    /**
     * Pay successful
     *
     * @param sandbox whether the order was paid in the sandbox
     * @param orderId platform order id
     * @param totalPrice the order's total price
     */
    public void paySuccess(boolean sandbox, String orderId, int totalPrice, PlatformProduct platformProduct) {

    }

    /**
     * Load RV
     *
     */
    public void loadReward(String rewardInfo) {

    }

    /**
     * Watch RV
     *
     */
    public void showReward(String rewardId) {

    }

    /**
     * Empty default; only subclasses that handle this kind of order override it.
     */
    public void thirdPay(OrderPay orderPay) {

    }

    /**
     * Empty default; the meaning of force is left to overriding subclasses.
     */
    public void closeWebview(boolean force) {

    }
}
