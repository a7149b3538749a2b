/*
 * Told when the player opens the privacy policy or the terms of use from the privacy dialog.
 */
package com.sdk.mainland.listener;

public interface OnPrivacyListener {
    void onPrivacyClick();

    void onTermsClick();
}
