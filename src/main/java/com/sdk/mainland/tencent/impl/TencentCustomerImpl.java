/*
 * Opens the Tencent customer-service page (a kf.qq.com URL with its scene_id) in the platform's
 * web view. It needs nothing from init.
 */
package com.sdk.mainland.tencent.impl;

import android.app.Activity;

import com.sdk.mainland.tencent.TencentCustomer;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;

public class TencentCustomerImpl implements TencentCustomer {
    @Override
    public void init(Activity activity, PlatformInfo platformInfo, GameInfo gameInfo) {
    }

    @Override
    public void customer(String url) {
        SdkPlatform.api().webview(url, "");
    }
}
