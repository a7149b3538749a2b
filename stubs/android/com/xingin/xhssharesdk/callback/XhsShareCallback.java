/*
 * Stand-in for com.xingin.xhssharesdk.callback.XhsShareCallback (Xiaohongshu share SDK).
 */
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {

    void onSuccess(String sessionId);

    void onError(String sessionId, int errorCode, String errorMessage, Throwable throwable);
}
