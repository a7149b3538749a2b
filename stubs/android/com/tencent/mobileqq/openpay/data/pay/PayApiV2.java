/*
 * Stand-in for com.tencent.mobileqq.openpay.data.pay.PayApiV2 (Tencent QQ wallet open pay SDK): a
 * signed QQ wallet pay order.
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApiV2 extends BaseApi {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String qqSign;
    public String qqSignType;
    public String packageName;
    public String callbackScheme;
}
