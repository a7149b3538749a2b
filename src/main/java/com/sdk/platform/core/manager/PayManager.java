/*
 * Turns the game's pay data into an order: server pay takes a DES-encrypted order from the game's
 * server, client pay a JSON object naming the product. The order goes to the listener.
 */
package com.sdk.platform.core.manager;

import com.sdk.platform.model.bean.OrderPay;

public interface PayManager {

    interface OnPayListener {
        void onPay(OrderPay orderPay);
    }

    void serverPay(String encryptContent, OnPayListener listener);

    void clientPay(String clientContent, OnPayListener listener);
}
