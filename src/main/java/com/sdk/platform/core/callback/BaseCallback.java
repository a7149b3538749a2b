package com.sdk.platform.core.callback;

import com.sdk.platform.api.Opcode;

import org.json.JSONObject;

/**
 * 提供SDK和Platform回调事件的接口
 */
public interface BaseCallback {

    /**
     * SDK事件回调接口
     *
     * @param opcode 回调事件，详情参考@link{Opcode}
     * @param arg1   回调数据
     * @param arg2   回调字符串
     */
    void callback(Opcode opcode, Object arg1, String arg2);

    /**
     * 上报事件
     *
     * @param event 事件数据
     */
    void reportEvent(JSONObject event);

}
