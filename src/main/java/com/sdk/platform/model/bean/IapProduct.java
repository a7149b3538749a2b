/*
 * Immutable in-app purchase product holding id, type, price and currency as strings, plus a name
 * and a real price. toJson writes the six values under the same keys that parserList reads, so a
 * list written with toJson can be read back by parserList.
 */
package com.sdk.platform.model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapProduct {
    private final String productId;
    private final String productType;
    /**
     * Kept as a string; no numeric parsing or rounding happens here.
     */
    private final String productPrice;
    private final String currencyCode;
    // 内购项目名字
    private final String productName;
    // 内购项目真实价格
    private final String productRealPrice;


    /**
     * Used when only the four store values are known; name and real price become "" rather than
     * null, so toJson still writes both keys.
     */
    public IapProduct(String productId, String productType, String productPrice, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.productPrice = productPrice;
        this.currencyCode = currencyCode;
        this.productName="";
        this.productRealPrice="";
    }

    public IapProduct(String productId, String productType, String productPrice, String currencyCode,String productName,String productRealPrice) {
        this.productId = productId;
        this.productType = productType;
        this.productPrice = productPrice;
        this.currencyCode = currencyCode;
        this.productName=productName;
        this.productRealPrice=productRealPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String toString() {
        return "IapProduct{" +
                "productId='" + productId + '\'' +
                ", productType='" + productType + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productRealPrice='" + productRealPrice + '\'' +
                '}';
    }

    /**
     * Any exception during put is printed and the partly filled object is still returned, so
     * callers always get a JSONObject.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("productType", productType);
            jsonObject.put("productPrice", productPrice);
            jsonObject.put("currencyCode", currencyCode);
            jsonObject.put("productName", productName);
            jsonObject.put("productRealPrice", productRealPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Every item must carry all six keys: getString throws on a missing one, so a single
     * incomplete item fails the whole call and no partial list is returned. An empty array gives
     * an empty list.
     */
    public static List<IapProduct> parserList(JSONArray jsonArray) throws JSONException {
        List<IapProduct> iapProductList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String productId = jsonObject.getString("productId");
            String productType = jsonObject.getString("productType");
            String productPrice = jsonObject.getString("productPrice");
            String currencyCode = jsonObject.getString("currencyCode");
            // Required here even though the short constructor treats name and real price as
            // optional.
            String productName = jsonObject.getString("productName");
            String productRealPrice = jsonObject.getString("productRealPrice");
            IapProduct iapProduct = new IapProduct(productId, productType, productPrice,currencyCode,productName,productRealPrice);
            iapProductList.add(iapProduct);
        }
        return iapProductList;
    }
}
