/*
 * Contract for paying an order as a logged-in account, and for freeing the pay methods.
 */
package com.sdk.mainland.manager;

import com.sdk.platform.model.bean.OrderPay;

public interface PayManager {
    void pay(long userId, String token, OrderPay orderPay);

    void onDestroy();
}
