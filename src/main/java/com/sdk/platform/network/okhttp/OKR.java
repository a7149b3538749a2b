/*
 * One result of a platform request: code 0 is success with data; api is true only when the server
 * answered HTTP 2xx with a non-zero envelope code; error is what OkHandler.onError built.
 */
package com.sdk.platform.network.okhttp;

public class OKR<R, E> {

    private final int code;
    private final String msg;
    private final boolean api;
    private final R data;
    private final E error;

    public OKR(int code, String msg, boolean api, R data, E error) {
        this.code = code;
        this.msg = msg;
        this.api = api;
        this.data = data;
        this.error = error;
    }

    public boolean ok() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isApi() {
        return api;
    }

    public R getData() {
        return data;
    }
}
