/*
 * Receives the result of a platform request on the main thread.
 */
package com.sdk.platform.network.okhttp.listener;

import com.sdk.platform.network.okhttp.OKR;

public interface OkResultListener<R, E> {
    void onResult(OKR<R, E> okr);
}
