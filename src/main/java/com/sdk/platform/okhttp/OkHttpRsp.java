/*
 * A decoded download: code, message and the decoded value (the saved file).
 */
package com.sdk.platform.okhttp;

public class OkHttpRsp<T> {

    private final int code;
    private final String msg;
    private final T data;

    public OkHttpRsp(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
