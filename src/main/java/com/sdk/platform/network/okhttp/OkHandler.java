/*
 * Builds a request's typed result from the envelope's data text; onError builds the error value of
 * a failed answer and gives null unless overridden.
 */
package com.sdk.platform.network.okhttp;

import org.json.JSONException;

public abstract class OkHandler<R, E> {

    public abstract R onResult(String data) throws JSONException;

    public E onError(String data) throws JSONException {
        return null;
    }
}
