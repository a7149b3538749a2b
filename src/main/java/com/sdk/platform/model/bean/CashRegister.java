/*
 * Cashier settings attached to an OrderPay: flags for in-app purchase and discounts, discount
 * counters, a reset countdown, an optional gift pack and the list of payment entrances. Fields are
 * boxed and package-private; OrderPay.parse fills them and leaves counters and the date null when
 * their keys are absent, so null here means not sent while 0 means sent as zero.
 */
package com.sdk.platform.model.bean;

import java.util.List;

public class CashRegister {
    /**
     * When built by OrderPay.parse the four Boolean flags are never null; a missing or non-boolean
     * key becomes false.
     */
    Boolean enableInAppPurchase;
    Boolean enableDiscountAmount;
    Boolean enableDiscountGift;
    Boolean enableDiscountTotalLimit;
    /**
     * Example: {"totalDiscountTimes":3} gives 3, while an absent key gives null rather than 0.
     */
    Integer totalDiscountTimes;
    Integer remainDiscountTimes;
    String resetCountdownDate;
    Integer resetCountdown;
    /**
     * Null unless the JSON carried a giftPack object.
     */
    BaseAppPayGiftpackPropsObj giftPack;
    /**
     * Null when no method array was sent; an empty array gives an empty list.
     */
    List<BaseMerchantEntranceObj> method;

    public Boolean getEnableDiscountTotalLimit() {
        return enableDiscountTotalLimit;
    }

    public void setEnableDiscountTotalLimit(Boolean enableDiscountTotalLimit) {
        this.enableDiscountTotalLimit = enableDiscountTotalLimit;
    }

    public List<BaseMerchantEntranceObj> getMethod() {
        return method;
    }

    public void setMethod(List<BaseMerchantEntranceObj> method) {
        this.method = method;
    }

    public Boolean getEnableInAppPurchase() {
        return enableInAppPurchase;
    }

    /**
     * Every field starts null until a setter runs.
     */
    public CashRegister() {
    }

    public void setEnableInAppPurchase(Boolean enableInAppPurchase) {
        this.enableInAppPurchase = enableInAppPurchase;
    }

    public Boolean getEnableDiscountAmount() {
        return enableDiscountAmount;
    }

    public void setEnableDiscountAmount(Boolean enableDiscountAmount) {
        this.enableDiscountAmount = enableDiscountAmount;
    }

    public Boolean getEnableDiscountGift() {
        return enableDiscountGift;
    }

    public void setEnableDiscountGift(Boolean enableDiscountGift) {
        this.enableDiscountGift = enableDiscountGift;
    }

    public Integer getTotalDiscountTimes() {
        return totalDiscountTimes;
    }

    public void setTotalDiscountTimes(Integer totalDiscountTimes) {
        this.totalDiscountTimes = totalDiscountTimes;
    }

    public Integer getRemainDiscountTimes() {
        return remainDiscountTimes;
    }

    public void setRemainDiscountTimes(Integer remainDiscountTimes) {
        this.remainDiscountTimes = remainDiscountTimes;
    }

    public String getResetCountdownDate() {
        return resetCountdownDate;
    }

    public void setResetCountdownDate(String resetCountdownDate) {
        this.resetCountdownDate = resetCountdownDate;
    }

    public Integer getResetCountdown() {
        return resetCountdown;
    }

    public void setResetCountdown(Integer resetCountdown) {
        this.resetCountdown = resetCountdown;
    }

    public BaseAppPayGiftpackPropsObj getGiftPack() {
        return giftPack;
    }

    public void setGiftPack(BaseAppPayGiftpackPropsObj giftPack) {
        this.giftPack = giftPack;
    }
}
