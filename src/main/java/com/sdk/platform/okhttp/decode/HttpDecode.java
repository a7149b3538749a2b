/*
 * Decodes a successful HTTP answer's body into a value.
 */
package com.sdk.platform.okhttp.decode;

import com.sdk.platform.okhttp.OkHttpRsp;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.ResponseBody;

public interface HttpDecode<T> {
    OkHttpRsp<T> onSuccess(Call call, Headers headers, ResponseBody body) throws Exception;
}
