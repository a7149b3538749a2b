/*
 * Exposes the platform api as static methods, each forwarding unchanged to SdkPlatform.api().
 * Unlike UeBridgeActivity, it owns no activity and no native method. Results come back through a
 * PlatformCallback held in a static field, which only code in this package can set. setCallback
 * must therefore run before initSDK, because initSDK reads the field at the moment of the call.
 * There is no param accessor here and no demo handling in pay.
 */
package com.sdk.platform.api.bridge;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.api.PlatformCallback;

public class UnityApiBridge {
    /**
     * Shared by all calls. Replacing it later does not change the reference already handed to
     * initSDK, since the value is read when initSDK runs.
     */
    private static PlatformCallback callback;

    /**
     * Package-private, so it can only be set from within com.sdk.platform.api.bridge; a null
     * argument clears it.
     */
    static void setCallback(PlatformCallback callback) {
        UnityApiBridge.callback = callback;
    }

    /* sdk */

    public static void initSDK() {
        // Passes the field as it is now; if setCallback has not been called, null is handed to
        // initSDK.
        SdkPlatform.api().initSDK(callback);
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
        // The order id is passed through as is; no DEMO- prefix is interpreted here.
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
     * Only the two-argument share exists here; there is no image-path variant that builds a JSON
     * payload.
     */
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

    public static void eventClient(String name, String params) {
        // As in UeBridgeActivity, the internal flag is always false from this bridge.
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
}
