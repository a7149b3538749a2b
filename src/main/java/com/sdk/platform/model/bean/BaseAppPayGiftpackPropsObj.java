/*
 * Mutable holder for one gift pack item, filled by OrderPay.parse from the cashRegister giftPack
 * object and read back through getters. All fields are boxed so they can be null when unset,
 * though OrderPay.parse always sets every one, using 0 or an empty string for missing keys.
 */
package com.sdk.platform.model.bean;

public class BaseAppPayGiftpackPropsObj {

    private  Long giftpackId;  /* 礼包ID */
    private  Integer propsTiers;   /* 道具阶数 */
    private  Integer propsId;      /* 道具ID */
    private  String propsCode;  /* 道具编码 */
    private  String propsName;  /* 道具名称 */
    private  Integer propsCount;   /* 道具数量 */
    private  String propsIcon;  /* 道具图标 */

    public Long getGiftpackId() {
        return giftpackId;
    }

    public Integer getPropsTiers() {
        return propsTiers;
    }

    public Integer getPropsId() {
        return propsId;
    }

    /**
     * Only the String fields are quoted, so a null one prints as 'null' inside quotes while a null
     * number prints bare.
     */
    @Override
    public String toString() {
        return "BaseAppPayGiftpackPropsObj{" +
                "giftpackId=" + giftpackId +
                ", propsTiers=" + propsTiers +
                ", propsId=" + propsId +
                ", propsCode='" + propsCode + '\'' +
                ", propsName='" + propsName + '\'' +
                ", propsCount=" + propsCount +
                ", propsIcon='" + propsIcon + '\'' +
                '}';
    }

    public void setGiftpackId(Long giftpackId) {
        this.giftpackId = giftpackId;
    }

    public void setPropsTiers(Integer propsTiers) {
        this.propsTiers = propsTiers;
    }

    public void setPropsId(Integer propsId) {
        this.propsId = propsId;
    }

    public String getPropsCode() {
        return propsCode;
    }

    public void setPropsCode(String propsCode) {
        this.propsCode = propsCode;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public Integer getPropsCount() {
        return propsCount;
    }

    public void setPropsCount(Integer propsCount) {
        this.propsCount = propsCount;
    }

    public String getPropsIcon() {
        return propsIcon;
    }

    public void setPropsIcon(String propsIcon) {
        this.propsIcon = propsIcon;
    }
}
