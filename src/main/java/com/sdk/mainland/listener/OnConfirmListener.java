/*
 * Told when the player agrees in the privacy dialog, with the pending login type: a phone number,
 * a social tag, or null for the account/password view.
 */
package com.sdk.mainland.listener;

public interface OnConfirmListener {
    void onConfirmClick(String type);
}
