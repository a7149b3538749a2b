package com.sdk.platform.core.function;

/**
 * 事件功能
 */
public interface EventFun {
    // 事件
    void event(String eventKey, String eventValue);
}
