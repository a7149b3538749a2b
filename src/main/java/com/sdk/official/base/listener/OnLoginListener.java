package com.sdk.official.base.listener;

import com.sdk.official.base.entity.OpenData;

/**
 * 默认账号登录回调监听
 */
public interface OnLoginListener {
    /**
     * 默认账号登录成功
     */
    void onSuccess(OpenData openData);
}
