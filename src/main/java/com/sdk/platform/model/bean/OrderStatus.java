/*
 * Immutable record of one order's state, built from a JSON object by the static parser and
 * afterwards only read through getters. The parser needs every key except sandbox, and it reads
 * the nested platformProduct object through PlatformProduct.parser. toString prints every field in
 * a readable form that is not JSON.
 */
package com.sdk.platform.model.bean;

import com.sdk.platform.model.bean.launch.PlatformProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatus {

    private final boolean shipped;
    private final boolean sandbox;
    private final Integer platformProductId;
    private final String platformOrderId;
    private final Integer platformTotalPrice;
    private final PlatformProduct platformProduct;

    public OrderStatus(boolean shipped, boolean sandbox, Integer platformProductId, String platformOrderId, Integer platformTotalPrice, PlatformProduct platformProduct) {
        this.shipped = shipped;
        this.sandbox = sandbox;
        this.platformProductId = platformProductId;
        this.platformOrderId = platformOrderId;
        this.platformTotalPrice = platformTotalPrice;
        this.platformProduct = platformProduct;
    }

    public boolean isShipped() {
        return shipped;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public Integer getPlatformProductId() {
        return platformProductId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public Integer getPlatformTotalPrice() {
        return platformTotalPrice;
    }

    public PlatformProduct getPlatformProduct() {
        return platformProduct;
    }

    /**
     * The order id is single-quoted to mark it as a string, and the nested product prints through
     * its own toString.
     */
    @Override public String toString() {
        return "OrderStatus{"
                + "shipped=" + shipped
                + ", sandbox=" + sandbox
                + ", platformProductId=" + platformProductId
                + ", platformOrderId='" + platformOrderId + '\''
                + ", platformTotalPrice=" + platformTotalPrice
                + ", platformProduct=" + platformProduct
                + '}';
    }

    /**
     * Any JSONException from a missing or mistyped key, including one from the nested product,
     * reaches the caller, so no partial OrderStatus is ever built.
     */
    public static OrderStatus
    parser(JSONObject json) throws JSONException {
        boolean shipped = json.getBoolean("shipped");
        // optBoolean returns false when sandbox is absent or not a boolean, so older payloads
        // without the key still parse.
        boolean sandbox = json.optBoolean("sandbox", false);
        // getInt throws when the key is missing or not numeric, so when built here the boxed ids
        // and price are never null.
        Integer platformProductId = json.getInt("platformProductId");
        String platformOrderId = json.getString("platformOrderId");
        Integer platformTotalPrice = json.getInt("platformTotalPrice");
        PlatformProduct platformProduct = PlatformProduct.parser(json.getJSONObject("platformProduct"));
        return new OrderStatus(shipped, sandbox, platformProductId, platformOrderId, platformTotalPrice, platformProduct);
    }
}
