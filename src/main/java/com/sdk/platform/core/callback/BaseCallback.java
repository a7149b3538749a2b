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
     * @param data   回调数据
     * @param msg    回调字符串
     */
    void callback(Opcode opcode, Object data, String msg);

    /**
     * 上报事件
     *
     * @param event 事件数据
     */
    void reportEvent(JSONObject event);

}
