/*
 * Payment outcome callbacks; T is the result type a Pay<T> delivers.
 */
package com.sdk.official.base.listener;

/**
 * 支付结果监听
 */
public interface OnPayListener<T> {

    void onPayCancel();

    void onPayFailed(String msg);

    void onPaySuccess(T result);
}
