/*
 * Stand-in for com.tencent.mobileqq.openpay.data.base.BaseApi (Tencent QQ wallet open pay SDK): a call
 * into mobile QQ.
 */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
}
