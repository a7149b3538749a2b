/*
 * Opens terms pages. MAIN_PANEL shows the device privacy panel. Any other type becomes a path on
 * the SDK host, opened through the SDK web view.
 */
package com.sdk.platform.core.function.impl;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.base.BaseFunc;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.function.TermsFun;
import com.sdk.platform.core.other.DevicePrivacy;

/**
 * 条约功能
 */
public class TermsFunImpl extends BaseFunc implements TermsFun {
    // 32 进制 appId
    private final String appId32Radix;
    // 渠道
    private final String channelId;

    public TermsFunImpl(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback) {
        super(platformInfo, gameInfo, coreCallback);
        // Base-32 text of the app id. Example: 1000 = 31*32 + 8, which gives "v8".
        this.appId32Radix = Integer.toString(platformInfo.getAppId(), 32);
        this.channelId = platformInfo.getChannelId();
    }

    @Override
    public void initSDK() throws Exception {
    }

    @Override
    public void openTerms(String type) {
        if ("MAIN_PANEL".equalsIgnoreCase(type)) {
            DevicePrivacy.mainPanel(getActivity());
            return;
        }
        // Example: "PRIVACY_POLICY" becomes "privacy-policy" in the URL path.
        type = type.replaceAll("_", "-");
        String url = SdkPlatform.param().sdkHost() + "/client/terms/" + type.toLowerCase() + "/" + appId32Radix + "/" + channelId;
        SdkPlatform.api().webview(url, "");
    }
}
