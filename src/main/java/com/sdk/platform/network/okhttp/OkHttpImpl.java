/*
 * OkHttp on the okhttp library: one client with the given timeouts for connect, read and write.
 * Each call runs the status listener's onBefore, sets the headers and enqueues the request with
 * an OkSdkParser, which delivers the result. A POST sends the body text unchanged as JSON (the
 * sign covers it); an upload posts the file as the multipart part "file".
 */
package com.sdk.platform.network.okhttp;

import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.network.okhttp.listener.OkStatusListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpImpl implements OkHttp {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient client;

    public OkHttpImpl(int timeoutSeconds) {
        client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public <R, E> void get(String url, Map<String, String> headers, OkHandler<R, E> okHandler,
                           OkResultListener<R, E> resultListener, OkStatusListener statusListener) {
        enqueue(new Request.Builder().url(url).get(), headers, okHandler, resultListener, statusListener);
    }

    @Override
    public <R, E> void post(String url, String body, Map<String, String> headers, OkHandler<R, E> okHandler,
                            OkResultListener<R, E> resultListener, OkStatusListener statusListener) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, body)), headers, okHandler,
                resultListener, statusListener);
    }

    @Override
    public <R, E> void upload(String url, File file, Map<String, String> headers, OkHandler<R, E> okHandler,
                              OkResultListener<R, E> resultListener, OkStatusListener statusListener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file))
                .build();
        enqueue(new Request.Builder().url(url).post(body), headers, okHandler, resultListener, statusListener);
    }

    private <R, E> void enqueue(Request.Builder builder, Map<String, String> headers, OkHandler<R, E> okHandler,
                                OkResultListener<R, E> resultListener, OkStatusListener statusListener) {
        if (statusListener != null) {
            statusListener.onBefore();
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(new OkSdkParser<>(resultListener, statusListener, okHandler));
    }
}
