/*
 * Stand-in for com.taptap.sdk.kit.internal.exception.TapTapException (TapTap SDK).
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {

    public TapTapException(String message) {
        super(message);
    }
}
