/*
 * Stand-in for com.taptap.sdk.kit.internal.callback.TapTapCallback (TapTap SDK).
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {

    void onSuccess(T result);

    void onFail(TapTapException exception);

    void onCancel();
}
