package com.sdk.platform.core.function;

/**
 * 第三方功能
 */
public interface TripartiteFun {
    // 服务器
    void server(int serverId);

    // AppsFlyer 版本
    String appsFlyerVersion();

    // 事件上报
    void eventTripartite(String eventKey, String eventValue);

    // AdMob 收益上报
    void admobPaid(String adUnit, double value, String currencyCode);
}
