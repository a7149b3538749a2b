/*
 * Stand-in for com.tencent.mobileqq.openpay.data.base.BaseResponse (Tencent QQ wallet open pay SDK).
 */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {

    public int retCode;
    public String retMsg;
}
