/*
 * Resolves page keys or direct http(s) URLs and shows them in a WebViewDialog. initSDK caches
 * launch webviews whose target type is not ACTIVITY. ACTIVITY entries are rebuilt on gameStarted
 * and after each paySuccess: the server is asked which activity keys are active, and only those
 * keys are cached. open() looks a key up in the normal cache, then the activity cache, fills
 * {name} placeholders from a JSON params string, and loads the result.
 */
package com.sdk.platform.core.function.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.platform.base.BaseFunc;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.function.WebViewFun;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.bean.launch.Webview;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.WebViewDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewFunImpl extends BaseFunc implements WebViewFun {
    // 普通缓存
    private final Map<String, String> normalCache;
    // 活动缓存
    private final Map<String, String> activityCache;
    // WebViewDialog
    private WebViewDialog webViewDialog;

    public WebViewFunImpl(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback) {
        super(platformInfo, gameInfo, coreCallback);
        normalCache = new HashMap<>();
        activityCache = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initSDK() throws Exception {
        webViewDialog = new WebViewDialog(getActivity());
        // 缓存地址
        for (Webview webview : launch.getWebviews()) {
            // The check ignores case, so "activity" entries are also left to query().
            if (!"ACTIVITY".equalsIgnoreCase(webview.getTargetType())) {
                normalCache.put(webview.getTargetKey(), webview.getTargetUrl());
            }
        }
    }

    @Override
    public void gameStarted() {
        super.gameStarted();
        query();
    }

    @Override
    public void paySuccess(boolean sandbox, String orderId, int price, PlatformProduct product) {
        super.paySuccess(sandbox, orderId, price, product);
        query();
    }

    @Override
    public boolean available(String urlOrKey) {
        // Creates the dialog lazily when available() runs before initSDK.
        if (webViewDialog == null) {
            webViewDialog = new WebViewDialog(getActivity());
        }
        // Direct URLs pass without a lookup. Activity keys stay unavailable until a query response
        // has cached them.
        return urlOrKey.startsWith("https://") ||
                urlOrKey.startsWith("http://") ||
                normalCache.containsKey(urlOrKey) ||
                activityCache.containsKey(urlOrKey);
    }

    private String paramUrl(String urlOrKey, String paramStr) {
        String url = null;
        // Only non-URL input is looked up; an unknown key falls through unchanged and is loaded as
        // given.
        if (!urlOrKey.startsWith("https://") && !urlOrKey.startsWith("http://")) {
            url = normalCache.get(urlOrKey);
            if (url == null) {
                url = activityCache.get(urlOrKey);
            }
        }
        if (url != null) {
            urlOrKey = url;
        }
        // 参数替换
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject jsonObject = new JSONObject(paramStr);
                JSONArray keyArray = jsonObject.names();
                if (keyArray != null) {
                    for (int i = 0; i < keyArray.length(); i++) {
                        String key = keyArray.getString(i);
                        Object value = jsonObject.get(key);
                        // Example: "page?u={uid}" with params {"uid":42} becomes "page?u=42";
                        // every occurrence is replaced.
                        key = "{" + key + "}";
                        if (urlOrKey.contains(key)) {
                            urlOrKey = urlOrKey.replace(key, value.toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON stops replacement; placeholders already filled stay filled.
                PlatformLog.e(e);
            }
        }
        return urlOrKey;
    }

    @Override
    public void open(String urlOrKey, String params) {
        String url = paramUrl(urlOrKey, params);
        // Nothing is shown if the dialog was never created by initSDK or available().
        if (url != null && webViewDialog != null) {
            webViewDialog.loadUrl(url);
            webViewDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewDialog != null) {
            webViewDialog.onDestroy();
        }
    }

    // 请求接口查询 activity 的 url
    private void query() {
        // Cleared before the request, so activity keys are unavailable until the response arrives,
        // and stay so if it fails.
        activityCache.clear();
        final Map<String, String> activity = new HashMap<>();
        for (Webview webview : launch.getWebviews()) {
            if ("ACTIVITY".equalsIgnoreCase(webview.getTargetType())) {
                activity.put(webview.getTargetKey(), webview.getTargetUrl());
            }
        }
        if (activity.isEmpty()) {
            return;
        }
        // Keys are sent comma-separated, e.g. "a,b".
        String keys = TextUtils.join(",", activity.keySet());
        NetPlatform.me().activityWebviews(keys, new OkResultListener<Set<String>, Object>() {
            @Override
            public void onResult(OKR<Set<String>, Object> okResult) {
                if (okResult.ok()) {
                    // Only keys that the server returns and that exist locally are cached; other
                    // returned keys are ignored.
                    for (String key : okResult.getData()) {
                        String url = activity.get(key);
                        if (url != null) {
                            activityCache.put(key, url);
                        }
                    }
                } else {
                    PlatformLog.e(okResult.toString());
                }
            }
        });
    }
}
