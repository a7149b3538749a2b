/*
 * Stand-in for com.tencent.mobileqq.openpay.data.pay.PayResponseV2 (Tencent QQ wallet open pay SDK).
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponseV2 extends BaseResponse {
}
