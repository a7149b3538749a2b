/*
 * Declares the operations a platform implementation offers, grouped into sdk, auth, role, pay, ad,
 * special-value and logic calls. The bridge classes get an instance through SdkPlatform.api() and
 * forward to it one to one. Most actions return void and pair with a boolean ...Available check
 * that a caller can query first.
 */
package com.sdk.platform.api;

public interface ApiInterface {
    /* sdk */

    void initSDK(PlatformCallback callback);

    void webview(String url, String params);

    boolean webviewAvailable(String url);

    void exitGame();

    void share(String methodId, String content);

    boolean shareAvailable();

    String shareMethods();

    void logger(String level, String tag, String content);

    void showTerms(String termsType);

    void survey(String code);

    boolean surveyAvailable(String code);

    /**
     * Both bridges always pass false for internal.
     */
    void eventClient(boolean internal, String name, String params);

    void eventTripartite(String name, String params);

    /* auth */

    void login();

    void qrLogin();

    boolean qrLoginAvailable();

    void bind();

    boolean bindAvailable();

    void del();

    boolean delAvailable();

    void customer(String title);

    boolean customerAvailable();

    void placard();

    boolean placardAvailable();

    boolean placardUpdated();

    void cdKey();

    boolean cdKeyAvailable();

    void logout();

    /* role */

    void servers();

    void server(int id);

    void roles();

    void gameStarted(boolean newRole, String roleId, String roleName, int roleLevel, int vipLevel, String roleCreateTime, String roleData);

    void roleUpdate(String roleName, int roleLevel, int vipLevel, String extendData);

    /* pay */

    void pay(String cpOrderId);

    void renewPay();

    void products();

    /* admob */

    boolean admobAvailable();

    void admobLoad(String adUnitIds);

    void admobShow(String unitId);

    /* special parameter */

    String specialValue(String key);

    /* logic */

    void showToast(String content);

    void killGame();
}
