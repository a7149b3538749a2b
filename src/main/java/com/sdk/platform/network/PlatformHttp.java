/*
 * Process-wide singleton holding the SDK host, app key, PlatformInfo, GameInfo, a SdkHeader
 * signer, a loading dialog and an OkHttp client. initNetwork sets all of these. get, post and
 * upload prefix the relative path with the host, sign it through SdkHeader and pass it to OkHttp.
 * get and post also pass SdkLoading as the status listener when msg is non-null, so a dialog wraps
 * the call. initNetwork must run first; the getters for platform info, game info and host throw
 * IllegalStateException until it has.
 */
package com.sdk.platform.network;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.platform.common.DES;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.OkHttp;
import com.sdk.platform.network.okhttp.OkHttpImpl;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHttp {
    private static volatile PlatformHttp instance;

    private OkHttp okHttp;
    private SdkLoading sdkLoading;
    private SdkHeader sdkHeader;
    private String appKey;
    private PlatformInfo platformInfo;
    private GameInfo gameInfo;

    /**
     * Double-checked locking on the volatile field creates exactly one instance even when several
     * threads call me() at once.
     */
    public static PlatformHttp me() {
        if (null == instance) {
            synchronized (PlatformHttp.class) {
                if (null == instance) {
                    instance = new PlatformHttp();
                }
            }
        }
        return instance;
    }

    private String host;

    private PlatformHttp() {
    }

    /**
     * Can be called again to replace the info objects, header signer and loading dialog, while the
     * OkHttp client is created only on the first call and then kept.
     */
    public void initNetwork(Activity ctx, PlatformInfo platformInfo, GameInfo gameInfo) {
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
        this.sdkLoading = new SdkLoading(ctx);
        this.appKey = platformInfo.getAppKey();
        this.host = platformInfo.getSdkHost();

        sdkHeader = new SdkHeader(gameInfo, platformInfo);
        if (null == okHttp) {
            okHttp = new OkHttpImpl(60);
        }
    }

    /**
     * Encrypts the text with the DES helper keyed by the app key and wraps it as {"data":
     * ciphertext}; if putting the value fails, the error is printed and the object comes back
     * without "data".
     */
    public JSONObject encryptData(String data) {
        DES des = new DES(appKey);
        String encryptData = des.encrypt(data);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", encryptData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    public OkHttp getOkHttp() {
        return okHttp;
    }

    public <R, E> void get(String url, OkHandler<R, E> okHandler, OkResultListener<R, E> resultListener) {
        get(url, okHandler, resultListener, "");
    }

    /**
     * The text after the first '?' becomes the signed query. A null msg sends the request without
     * a loading dialog, while any other value, including the default "", shows the dialog with
     * that message.
     */
    public <R, E> void get(String url, OkHandler<R, E> okHandler, OkResultListener<R, E> resultListener, String msg) {
        url = host + url;
        String query = "";
        if (url.contains("?")) {
            query = url.split("\\?")[1];
        }

        sdkLoading.setMsg(TextUtils.isEmpty(msg) ? "" : msg);
        if (null == msg) {
            okHttp.get(url, sdkHeader.header(query), okHandler, resultListener, null);
        } else {
            sdkLoading.setMsg(msg);
            okHttp.get(url, sdkHeader.header(query), okHandler, resultListener, sdkLoading);
        }
    }

    public <R, E> void post(String url, JSONObject params, OkHandler<R, E> okHandler, OkResultListener<R, E> resultListener) {
        post(url, params, okHandler, resultListener, "");
    }

    public <R, E> void post(String url, JSONObject params, OkHandler<R, E> okHandler, OkResultListener<R, E> resultListener, String msg) {
        url = host + url;
        // The same body string is both sent and signed, so the signature covers the exact bytes
        // the server receives.
        String body = params.toString();
        if (null == msg) {
            okHttp.post(url, body, sdkHeader.header(body), okHandler, resultListener, null);
        } else {
            sdkLoading.setMsg(msg);
            okHttp.post(url, body, sdkHeader.header(body), okHandler, resultListener, sdkLoading);
        }
    }

    /**
     * Uploads are signed over an empty query and never show the loading dialog.
     */
    public <R, E> void upload(String url, File f, OkHandler<R, E> okHandler, OkResultListener<R, E> resultListener) {
        url = host + url;
        okHttp.upload(url, f, sdkHeader.header(""), okHandler, resultListener, null);
    }

    public PlatformInfo getPlatformInfo() {
        if (null == platformInfo) {
            throw new IllegalStateException("Please call PlatformHttp.initNetwork first");
        }
        return platformInfo;
    }

    public GameInfo getGameInfo() {
        if (null == gameInfo) {
            throw new IllegalStateException("Please call PlatformHttp.initNetwork first");
        }
        return gameInfo;
    }

    public String getHost() {
        if (null == host) {
            throw new IllegalStateException("Please call PlatformHttp.initNetwork first");
        }
        return host;
    }

    public SdkHeader getSdkHeader() {
        return sdkHeader;
    }
}
