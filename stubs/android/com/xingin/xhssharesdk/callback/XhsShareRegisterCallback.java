/*
 * Stand-in for com.xingin.xhssharesdk.callback.XhsShareRegisterCallback (Xiaohongshu share SDK).
 */
package com.xingin.xhssharesdk.callback;

public interface XhsShareRegisterCallback {

    void onSuccess();

    void onError(int errorCode, String errorMessage, Exception exception);
}
