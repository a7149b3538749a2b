/*
 * The platform order a store purchase was booked under.
 */
package com.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPurchase {

    private final String platformOrderId;

    public OrderPurchase(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public static OrderPurchase parser(JSONObject json) throws JSONException {
        // getString throws JSONException when platformOrderId is absent; a number is turned into
        // text, e.g. 123 becomes "123".
        return new OrderPurchase(json.getString("platformOrderId"));
    }
}
