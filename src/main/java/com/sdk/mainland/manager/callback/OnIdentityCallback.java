/*
 * Receives the outcomes of the identity check. IdentityManagerImpl and RealNameDialog are handed
 * the same instance, and one outcome can trigger several calls in a row, such as onLogout followed
 * by onCancel.
 */
package com.sdk.mainland.manager.callback;

import com.sdk.official.base.entity.OpenData;

public interface OnIdentityCallback {
    /**
     * 进入游戏
     *
     * @param openData Platform Open Data
     */
    void onEnterGame(OpenData openData);

    /**
     * 退出登录
     */
    void onLogout();

    /**
     * 实名验证取消
     */
    void onCancel();

    /**
     * Token过期
     */
    void onTokenExpired();

    /**
     * 取消注销完成
     *
     * @param userId User ID
     */
    void onCancellationDone(long userId);

    /**
     * 再次请求实名验证
     *
     * @param openData Platform Open Data
     */
    void onRetryQuery(OpenData openData);
}
