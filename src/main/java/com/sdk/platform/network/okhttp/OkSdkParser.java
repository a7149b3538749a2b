/*
 * Turns the outcome of an OkHttp call into one OKR value and hands it to a result listener on the
 * main thread. Transport failures become code -1 with a localized message. Responses are read as a
 * JSON object with code, msg and data fields, and the data string goes to OkHandler, which builds
 * the success value R or the error value E. Every path ends in result, which also fires the
 * optional status listener afterwards.
 */
package com.sdk.platform.network.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.network.okhttp.listener.OkStatusListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK专用协议解析器
 */
public class OkSdkParser<R, E> implements Callback {

    /**
     * Main-looper handler, needed because OkHttp calls onFailure and onResponse on its own
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final OkResultListener<R, E> resultListener;

    private final OkStatusListener statusListener;

    private final OkHandler<R, E> okHandler;

    public OkSdkParser(OkResultListener<R, E> resultListener, OkStatusListener statusListener, OkHandler<R, E> okHandler) {
        this.resultListener = resultListener;
        this.statusListener = statusListener;
        this.okHandler = okHandler;
    }

    /**
     * Off the main thread it reposts itself and returns, so onResult and then onAfter always run
     * on the main thread.
     */
    private void result(final OKR<R, E> okr) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    result(okr);
                }
            });
            return;
        }
        resultListener.onResult(okr);
        if (null != statusListener) {
            statusListener.onAfter();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Every failure yields code -1 with no result or error. Timeouts and SSL handshake
        // failures use the timeout text, and all others use the connection text.
        if (e instanceof SocketTimeoutException) {//请求超时
            result(new OKR<R, E>(-1, ResKit.getRString("platform_network_timeout"), false, null, null));
            return;
        }
        if (e instanceof SSLHandshakeException) {//验证失败
            result(new OKR<R, E>(-1, ResKit.getRString("platform_network_timeout"), false, null, null));
            return;
        }
        if (e instanceof UnknownHostException) {//网络连接失败
            result(new OKR<R, E>(-1, ResKit.getRString("platform_network_connection"), false, null, null));
            return;
        }
        if (e instanceof ConnectException) {//网络连接失败
            result(new OKR<R, E>(-1, ResKit.getRString("platform_network_connection"), false, null, null));
            return;
        }
        result(new OKR<R, E>(-1, ResKit.getRString("platform_network_connection"), false, null, null));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            if (null == body) {
                result(new OKR<R, E>(-1, "Null Body Error", false, null, null));
                return;
            }
            // string() consumes the body, so it is read once here and reused below.
            String string = body.string();
            try {
                JSONObject object = new JSONObject(string);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                String data = object.getString("data");
                E error = null;
                // Empty data, or the text NULL in any case, leaves error null without calling
                // onError.
                if (!TextUtils.isEmpty(data) && !"NULL".equalsIgnoreCase(data)) {
                    error = okHandler.onError(data);
                }
                result(new OKR<R, E>(code, msg, false, null, error));
            } catch (JSONException e) {
                // When the body is not in the expected JSON shape, the HTTP status and the raw
                // body text become code and message; for example, a 502 with an HTML page gives
                // code 502 and that HTML as the message.
                result(new OKR<R, E>(response.code(), string, false, null, null));
            }
            return;
        }
        if (null == body) {
            result(new OKR<R, E>(-1, "Null Body Error", false, null, null));
            return;
        }
        String string = body.string();
        try {
            JSONObject object = new JSONObject(string);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            String data = object.getString("data");
            // Only code 0 is success and goes to onResult. Any other code is a platform error, and
            // this is the only path that passes true as the third OKR argument.
            if (code == 0) {//平台成功
                R result = okHandler.onResult(data);
                result(new OKR<R, E>(0, msg, false, result, null));
            } else {//平台错误
                E error = null;
                if (!TextUtils.isEmpty(data) && !"NULL".equalsIgnoreCase(data)) {
                    error = okHandler.onError(data);
                }
                result(new OKR<R, E>(code, msg, true, null, error));
            }
        } catch (JSONException e) {
            // Here the JSON exception message, not the body text, becomes the message.
            result(new OKR<R, E>(response.code(), e.getMessage(), false, null, null));
        }
    }
}
