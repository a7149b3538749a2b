/*
 * Brackets a platform request: onBefore when it is sent, onAfter once its result was delivered.
 */
package com.sdk.platform.network.okhttp.listener;

public interface OkStatusListener {
    void onBefore();

    void onAfter();
}
