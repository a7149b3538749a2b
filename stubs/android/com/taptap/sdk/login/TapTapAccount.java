/*
 * Stand-in for com.taptap.sdk.login.TapTapAccount (TapTap SDK): a signed-in account.
 */
package com.taptap.sdk.login;

public class TapTapAccount {

    private final AccessToken accessToken;

    public TapTapAccount(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
