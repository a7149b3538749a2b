/*
 * Callbacks for init outcome, privacy and terms display requests, and login, cancel and binding
 * results.
 */
package com.sdk.official.base.listener;

/**
 * 初始化监听
 */
public interface OnInitListener {

    void onInit(boolean success, String msg);

    void onShowPrivacy();

    void onShowTerms();

    /**
     * 默认账号登录成功
     */
    void onLoginSuccess(long userId, String token);

    void onLoginCancel();

    void onBindSuccess(String phoneNum);
}
