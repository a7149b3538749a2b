/*
 * Stand-in for com.taptap.sdk.core.TapTapSdkOptions (TapTap SDK): the client the SDK runs for.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {

    private final String clientId;

    public TapTapSdkOptions(String clientId, String clientToken, int region, String versionName,
                            boolean enableLog, TapTapLanguage language, int screenOrientation) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
