/*
 * Signed order for a purchase: the platform order fields, an optional product, optional cashier
 * settings, and a raw JSONObject of extra values read through typed getters. parse builds one from
 * a JSON string, using defaults for missing keys and returning null if anything throws. getString
 * reads from the extra object, and getDouble, getInteger, getLong and getInt parse the string it
 * returns. showPrice is the only value a setter can change.
 */
package com.sdk.platform.model.bean;

import com.sdk.platform.model.bean.launch.PlatformProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签名后的充值信息
 */
public class OrderPay {

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Not filled by parse; it stays "" until setShowPrice runs.
     */
    private String showPrice="";
    /**
     * Never null when built by parse, which substitutes an empty object, so getString can run
     * without a null check.
     */
    private final JSONObject jsonObject;
        private final String platformOrderId;
        private final int platformQuantity;
        private final int platformTotalPrice;
        private final String platformNotifyUrl;


        private final PlatformProduct platformProduct;
    private CashRegister cashRegister;

    public OrderPay(JSONObject jsonObject, String platformOrderId, int platformQuantity, int platformTotalPrice, String platformNotifyUrl, PlatformProduct platformProduct, CashRegister cashRegister) {
        this.jsonObject = jsonObject;
        this.platformOrderId = platformOrderId;
        this.platformQuantity = platformQuantity;
        this.platformTotalPrice = platformTotalPrice;
        this.platformNotifyUrl = platformNotifyUrl;
        this.platformProduct = platformProduct;
        this.cashRegister = cashRegister;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public int getPlatformQuantity() {
        return platformQuantity;
    }

    public int getPlatformTotalPrice() {
        return platformTotalPrice;
    }

    public String getPlatformNotifyUrl() {
        return platformNotifyUrl;
    }

    public PlatformProduct getPlatformProduct() {
        return platformProduct;
    }

    public CashRegister getCashRegister() {
        return cashRegister;
    }

    /**
     * Returns null on any exception, malformed text included, after printing the stack trace;
     * callers must null-check.
     */
    public static OrderPay parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            PlatformProduct platformProduct;
            CashRegister cashRegister;
            // platformProduct stays null when the key is absent or not an object.
            JSONObject productObject = jo.optJSONObject("platformProduct");
            if (productObject != null) {
                platformProduct = PlatformProduct.parser(productObject);
            } else {
                platformProduct = null;
            }
            // The nested "jsonObject" key holds the extra values read later by getString and the
            // typed getters.
            JSONObject jsonObject = jo.optJSONObject("jsonObject");
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            JSONObject cashRegisterObject = jo.optJSONObject("cashRegister");
            if(null!=cashRegisterObject){
                cashRegister = new CashRegister();
                // optBoolean turns a missing or non-boolean flag into false, so these four are
                // never null.
                cashRegister.setEnableInAppPurchase(cashRegisterObject.optBoolean("enableInAppPurchase"));
                cashRegister.setEnableDiscountAmount(cashRegisterObject.optBoolean("enableDiscountAmount"));
                cashRegister.setEnableDiscountGift(cashRegisterObject.optBoolean("enableDiscountGift"));
                cashRegister.setEnableDiscountTotalLimit(cashRegisterObject.optBoolean("enableDiscountTotalLimit"));
                // has() is checked first so an absent counter stays null instead of becoming 0;
                // {"remainDiscountTimes":0} gives 0, but no key gives null. A present but
                // non-numeric value still becomes 0 through optInt.
                cashRegister.setTotalDiscountTimes(cashRegisterObject.has("totalDiscountTimes") ?

                        cashRegisterObject.optInt("totalDiscountTimes") :
                        null);
                cashRegister.setRemainDiscountTimes(cashRegisterObject.has("remainDiscountTimes") ?

                        cashRegisterObject.optInt("remainDiscountTimes") :
                        null);
                cashRegister.setResetCountdown(cashRegisterObject.has("resetCountdown") ?

                        cashRegisterObject.optInt("resetCountdown") :
                        null);
                // The same has() check keeps an absent date null rather than an empty string.
                cashRegister.setResetCountdownDate(cashRegisterObject.has("resetCountdownDate") ?

                        cashRegisterObject.optString("resetCountdownDate")
                        :
                        null);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array; [{"id":1}, 5] yields one entrance with id 1, empty strings and
                // discount 0.
                JSONArray methodArray = cashRegisterObject.optJSONArray("method");
                if (methodArray != null) {
                    List<BaseMerchantEntranceObj> methodList = new ArrayList<>();
                    for (int i = 0; i < methodArray.length(); i++) {
                        JSONObject methodObject = methodArray.optJSONObject(i);
                        if (methodObject != null) {
                            BaseMerchantEntranceObj baseMerchantEntranceObj = new BaseMerchantEntranceObj();
                            baseMerchantEntranceObj.setId(methodObject.optInt("id"));
                            baseMerchantEntranceObj.setEntranceName(methodObject.optString("entranceName"));
                            baseMerchantEntranceObj.setEntranceIconFile(methodObject.optString("entranceIconFile"));
                            baseMerchantEntranceObj.setCallPayMethod(methodObject.optString("callPayMethod"));
                            baseMerchantEntranceObj.setDiscount(methodObject.optInt("discount"));
                            methodList.add(baseMerchantEntranceObj);
                        }
                    }
                    cashRegister.setMethod(methodList);
                }

                // Each gift pack field falls back to 0 or "" when its key is missing.
                JSONObject giftPackObject = cashRegisterObject.optJSONObject("giftPack");
                if (giftPackObject != null) {
                    BaseAppPayGiftpackPropsObj baseAppPayGiftpackPropsObj = new BaseAppPayGiftpackPropsObj();
                    baseAppPayGiftpackPropsObj.setGiftpackId(giftPackObject.optLong("giftpackId"));
                    baseAppPayGiftpackPropsObj.setPropsTiers(giftPackObject.optInt("propsTiers"));
                    baseAppPayGiftpackPropsObj.setPropsId(giftPackObject.optInt("propsId"));
                    baseAppPayGiftpackPropsObj.setPropsCode(giftPackObject.optString("propsCode"));
                    baseAppPayGiftpackPropsObj.setPropsName(giftPackObject.optString("propsName"));
                    baseAppPayGiftpackPropsObj.setPropsCount(giftPackObject.optInt("propsCount"));
                    baseAppPayGiftpackPropsObj.setPropsIcon(giftPackObject.optString("propsIcon"));
                    cashRegister.setGiftPack(baseAppPayGiftpackPropsObj);
                }
            }else {
                cashRegister=null;
            }
            // Top-level fields use opt getters: a missing order id or notify URL becomes "", a
            // missing quantity or total price becomes 0.
            return new OrderPay(jsonObject, jo.optString("platformOrderId"), jo.optInt("platformQuantity"), jo.optInt("platformTotalPrice"), jo.optString("platformNotifyUrl"), platformProduct,cashRegister);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when the key is missing; a present value that is not a number throws
     * NumberFormatException.
     */
    public Double getDouble(String name) {
        String temp = getString(name);
        if (temp == null) {
            return null;
        }
        return Double.parseDouble(temp);
    }

    /**
     * Parses the string from getString as a long; a missing key gives 0, and a value that is not a
     * whole number throws NumberFormatException.
     */
    public long getLong(String name) {
        String temp = getString(name);
        if (temp == null) {
            return 0;
        }
        return Long.parseLong(temp);
    }

    /**
     * JSONObject.getString throws when the key is absent; that is printed and turned into null,
     * which the typed getters use as the missing signal. Numbers are returned in string form, so
     * {"level":12} gives "12".
     */
    public String getString(String name) {
        try {
            return jsonObject.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: extra values {"level":12} give 12, {"level":"1.5"} throws NumberFormatException,
     * and a missing key gives null.
     */
    public Integer getInteger(String name) {
        String temp = getString(name);
        if (temp == null) {
            return null;
        }
        return Integer.parseInt(temp);
    }

    public int getInt(String name) {
        Integer value = getInteger(name);
        return value == null ? 0 : value;
    }
}
