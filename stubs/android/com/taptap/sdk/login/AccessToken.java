/*
 * Stand-in for com.taptap.sdk.login.AccessToken (TapTap SDK): the MAC token of a signed-in account.
 */
package com.taptap.sdk.login;

public class AccessToken {

    private final String kid;
    private final String macKey;

    public AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }
}
