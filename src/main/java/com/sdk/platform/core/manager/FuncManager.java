/*
 * Extends the lifecycle and game-event contract with built-in feature entry points: client events
 * and logging, webview, CD key entry, terms, surveys, placards, Midas payment and its result
 * callbacks, and third-party analytics events, server selection and ad revenue reporting. The
 * available and updated queries let callers check a feature before opening it.
 */
package com.sdk.platform.core.manager;

import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.model.bean.OrderPay;

public interface FuncManager extends BaseManager {

    void eventClient(String eventName, String eventData);

    void logger(String level,String tag,String message);

    void webview(String url, String params);

    boolean webviewAvailable(String url);

    void cdKey();

    void termsOpen(String termsType);

    boolean surveyAvailable(String code);

    void surveyOpen(String code);

    boolean placardUpdated();

    boolean placardAvailable();

    void placardList();

    boolean midasAvailable();

    void midasPay(BaseTemplate template, OrderPay orderPay);

    void midasPaySuccess();

    void midasPayFailed(String message);

    void midasPayCancel();

    String midasVersionInfo();

    String appsflyerVersionInfo();

    void eventTripartite(String eventName,String eventData);

    void server(int serverId);

    void adMobPaid(String adSourceName,double valueMicros, String currencyCode);

}
