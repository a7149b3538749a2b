/*
 * Mutable bean for one payment entrance in a CashRegister's method list. OrderPay.parse builds one
 * per JSON object in that array using optInt and optString, so missing keys become 0 or an empty
 * string, never null.
 */
package com.sdk.platform.model.bean;

/**
 * IAP渠道信息数据实体封装类
 */
@SuppressWarnings("all")
public class BaseMerchantEntranceObj {

   private int id; /* ID */
    private String entranceName;    /* 支付渠道名称 */
    private String entranceIconFile;/* 支付渠道图标-文件ID */
    /**
     * Kept as the raw string from the callPayMethod key; nothing here interprets it.
     */
    private String callPayMethod;
    /**
     * A primitive int, so an absent discount cannot be told apart from a discount of 0.
     */
    private int discount; /* 折扣比率 */

    public String getCallPayMethod() {
        return callPayMethod;
    }

    public void setCallPayMethod(String callPayMethod) {
        this.callPayMethod = callPayMethod;
    }

    @Override
    public String toString() {
        return "BaseMerchantEntranceObj{" +
                "id=" + id + ", " +
                "entranceName='" + entranceName + '\'' +
                ", entranceIconFile='" + entranceIconFile + '\'' +
                ", callPayMethod='" + callPayMethod + '\'' +
                ", discount='" + discount + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiscount() {
        return discount;
    }
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public void setEntranceName(String entranceName) {
        this.entranceName = entranceName;
    }

    public String getEntranceIconFile() {
        return entranceIconFile;
    }

    public void setEntranceIconFile(String entranceIconFile) {
        this.entranceIconFile = entranceIconFile;
    }
}
