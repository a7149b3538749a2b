/*
 * Contract for a payment method, generic in result type T: initPay supplies the OnPayListener<T>
 * that later receives outcomes of pay(orderPay).
 */
package com.sdk.official.base.core;

import android.app.Activity;

import com.sdk.official.base.listener.OnPayListener;
import com.sdk.platform.model.bean.OrderPay;

import java.util.Map;
import java.util.Properties;

/**
 * 支付接口
 */

public interface Pay<T> {

    String method();

    boolean initPay(Activity activity, Properties properties, Map<String, String> remoteParams, OnPayListener<T> payListener);

    void pay(OrderPay orderPay);

    void onDestroy();

}
