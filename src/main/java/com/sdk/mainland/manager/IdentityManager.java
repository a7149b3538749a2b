/*
 * Contract for the real-name and anti-addiction component. init registers the activity and the
 * result callback, query checks the state for a logged-in OpenData, and the negative CODE_
 * constants label result states.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.mainland.manager.callback.OnIdentityCallback;
import com.sdk.official.base.entity.OpenData;

public interface IdentityManager {
    /**
     * 初始化防沉迷
     *
     * @param ctx      : 上下文
     * @param callback : 实名回调
     */
    void init(Activity ctx, OnIdentityCallback callback);


    /**
     * 查询实名状态
     */
    void query(OpenData openData);

    /**
     * 注销资源
     */
    void logout();

    // 释放资源
    void onDestroy();

    // 实名状态码
    int CODE_ANTI = -100;
    // 注销等待中
    int CODE_CANCELLATION_WAITING = -101;
    // 注销已完成
    int CODE_CANCELLATION_DONE = -102;
}
