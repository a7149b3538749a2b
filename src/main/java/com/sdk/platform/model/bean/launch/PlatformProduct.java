/*
 * A product of the platform's list: the game's product id, the channel's product id, its type and
 * name, and its price in cents.
 */
package com.sdk.platform.model.bean.launch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformProduct {

    private final String gameProductId;
    private final String channelProductId;
    private final String productType;
    private final String productName;
    /**
     * parser always fills this from getInt, so it is null only when the public constructor is
     * given null.
     */
    private final Integer productPrice;

    public PlatformProduct(String gameProductId, String channelProductId, String productType, String productName,
                           Integer productPrice) {
        this.gameProductId = gameProductId;
        this.channelProductId = channelProductId;
        this.productType = productType;
        this.productName = productName;
        this.productPrice = productPrice;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getProductPrice() {
        return productPrice;
    }

    /**
     * Every key is required, so a missing one throws JSONException. getInt also accepts a numeric
     * string, e.g. "600" gives 600 cents, and cuts a fraction, e.g. 6.5 gives 6.
     */
    public static PlatformProduct parser(JSONObject json) throws JSONException {
        return new PlatformProduct(json.getString("gameProductId"), json.getString("channelProductId"),
                json.getString("productType"), json.getString("productName"), json.getInt("productPrice"));
    }

    /**
     * An empty array gives an empty list. One bad element throws and no list is returned; a null
     * array throws NullPointerException at array.length().
     */
    public static List<PlatformProduct> parserArray(JSONArray array) throws JSONException {
        List<PlatformProduct> products = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException when the element is not an object.
            products.add(parser(array.getJSONObject(i)));
        }
        return products;
    }

    @Override
    public String toString() {
        return "PlatformProduct{gameProductId='" + gameProductId + "', channelProductId='" + channelProductId
                + "', productType='" + productType + "', productName='" + productName + "', productPrice=" + productPrice + '}';
    }
}
