/*
 * Sends a platform request (GET, JSON POST or file upload) with the given headers; the answer
 * arrives as an OKR on the main thread, and the status listener, when given, brackets the call.
 */
package com.sdk.platform.network.okhttp;

import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.network.okhttp.listener.OkStatusListener;

import java.io.File;
import java.util.Map;

public interface OkHttp {

    <R, E> void get(String url, Map<String, String> headers, OkHandler<R, E> okHandler,
                    OkResultListener<R, E> resultListener, OkStatusListener statusListener);

    <R, E> void post(String url, String body, Map<String, String> headers, OkHandler<R, E> okHandler,
                     OkResultListener<R, E> resultListener, OkStatusListener statusListener);

    <R, E> void upload(String url, File file, Map<String, String> headers, OkHandler<R, E> okHandler,
                       OkResultListener<R, E> resultListener, OkStatusListener statusListener);
}
