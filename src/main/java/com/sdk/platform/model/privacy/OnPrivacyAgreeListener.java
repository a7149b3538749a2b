/*
 * The user's answer to the privacy consent dialog.
 */
package com.sdk.platform.model.privacy;

public interface OnPrivacyAgreeListener {
    void onAgree();

    void onDisagree();
}
