/*
 * Callback fired by CustomHelper when its hidden tap sequence completes.
 */
package com.sdk.official.base.listener;

public interface OnCustomListener {

    void onShowCustom();
}
