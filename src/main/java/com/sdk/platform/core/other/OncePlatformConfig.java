/*
 * Process-wide singleton holding platform configuration: a product list, a pay type, a register
 * type and a flag. They start as an empty array, "UNKNOWN" and false until a setter replaces them.
 */
package com.sdk.platform.core.other;

import org.json.JSONArray;

/**
 * 平台配置数据
 */
public class OncePlatformConfig {

    private static final OncePlatformConfig INSTANCE = new OncePlatformConfig();


    private OncePlatformConfig() {

    }

    public static OncePlatformConfig getInstance() {
        return INSTANCE;
    }

    private JSONArray products = new JSONArray();
    private String payType = "UNKNOWN";
    private String registerType = "UNKNOWN";
    /**
     * Because the flag is a boxed Boolean, passing null to the setter makes the getter return null
     * rather than false.
     */
    private Boolean callProductsInner = false;

    public Boolean getCallProductsInner() {
        return callProductsInner;
    }

    public void setCallProductsInner(Boolean callProductsInner) {
        this.callProductsInner = callProductsInner;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public JSONArray getProducts() {
        return products;
    }

    public void setProducts(JSONArray products) {
        // Stores the caller's array reference as is, so later changes made through that reference
        // show up in getProducts.
        this.products = products;
    }
}
