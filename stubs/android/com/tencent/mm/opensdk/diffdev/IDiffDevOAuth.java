/*
 * Stand-in for com.tencent.mm.opensdk.diffdev.IDiffDevOAuth (Tencent WeChat open SDK): sign-in by a QR
 * code scanned with WeChat on another device.
 */
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {

    boolean auth(String appId, String scope, String noncestr, String timestamp, String signature, OAuthListener listener);

    void detach();
}
