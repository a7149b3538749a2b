/*
 * Stand-in for com.tencent.mobileqq.openpay.api.IOpenApiListener (Tencent QQ wallet open pay SDK).
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {

    void onOpenResponse(BaseResponse response);
}
