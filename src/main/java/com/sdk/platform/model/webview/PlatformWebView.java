/*
 * Hosts a WebView and a centred ProgressBar in a FrameLayout and reports page events to an
 * OnWebViewListener. The bar shows and the page stays hidden until load progress reaches 100.
 * shouldOverrideUrlLoading routes navigation. URLs containing "/dismiss" or "/cancel" close the
 * view through the listener. URLs on the SDK host are reloaded with signed headers from
 * PlatformHttp's SdkHeader. Other URLs starting with "http" load normally, and anything else goes
 * to an ACTION_VIEW intent. loadUrl fills {name} placeholders from GameInfo and PlatformInfo
 * fields before loading.
 */
package com.sdk.platform.model.webview;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.common.SysKit;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.SdkHeader;
import com.sdk.platform.widget.Toaster;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformWebView extends FrameLayout {
    /**
     * Exposed to page scripts as the "PlatformWebView" object (registered at the end of the
     * constructor), so a page can call PlatformWebView.clipboard(text).
     */
    public class PlatformWebViewInterface {
        @JavascriptInterface
        public void clipboard(String data) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with the given text as plain text, labelled with the app
            // name from SysKit.
            clipboard.setPrimaryClip(ClipData.newPlainText(SysKit.appName(getContext()), data));
        }
    }

    private final ProgressBar progressBar;
    private final WebView webView;
    /**
     * Set by loadUrl and consumed by the next onPageFinished, so after an explicit load goBack
     * cannot return to pages from before it.
     */
    private boolean clearHistory;
    private OnWebViewListener webViewListener;
    private OnInterruptedListener interruptedListener;
    /**
     * Substring that, when found in a finished page URL, stops the page and fires the interruption
     * callbacks; null or empty disables the check.
     */
    private String interruptedKey;
    /**
     * URLs that have already fired the interruption during their current load; onPageStarted
     * removes the URL, so each new load of the same URL can fire again but repeated onPageFinished
     * calls for one load fire only once.
     */
    private final Set<String> urlSet = new HashSet<>();

    public PlatformWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PlatformWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.progressBar = new ProgressBar(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = progressBar.getHeight() * 4;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setMax(100);

        this.webView = new WebView(getContext());
        // Stays hidden until the chrome client reports progress 100, so a half-loaded page is
        // never shown.
        webView.setVisibility(View.GONE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        // Pages are always fetched from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the page shows; any lower value shows the bar with that
                // value (max 100) and hides the page again, which also happens when a new
                // navigation starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (null != webViewListener) {
                    webViewListener.onTitleLoad(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (null != webViewListener) {
                    // Blanks the title at each page start so the previous page's title is not
                    // shown while the new one loads.
                    webViewListener.onTitleLoad("");
                }
                // Clears the interruption guard for this URL so this load can trigger it again.
                urlSet.remove(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing here, after the new page has finished, leaves that page as the only
                // history entry.
                if (clearHistory) {
                    webView.clearHistory();
                    clearHistory = false;
                }
                if (null != webViewListener) {
                    webViewListener.onTitleLoad(view.getTitle());
                }
                if (!TextUtils.isEmpty(interruptedKey) && url.contains(interruptedKey) && urlSet.add(url)) {
                    view.stopLoading();
                    if (null != interruptedListener) {
                        interruptedListener.onWebViewInterrupted();
                    }
                    if (null != webViewListener) {
                        PlatformLog.d("webview onPageFinished");
                        webViewListener.onWebViewHide();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String urlLoad = request.getUrl().toString();
                String host = PlatformHttp.me().getHost();
                PlatformLog.d("webview url urlLoad:" + urlLoad);
                // The "/dismiss" check runs before "/cancel", so a URL containing both is treated
                // as a dismiss; returning true keeps the WebView from loading it.
                if (urlLoad.contains("/dismiss")) {
                    view.stopLoading();
                    if (null != webViewListener) {
                        PlatformLog.d("webview shouldOverrideUrlLoading");
                        webViewListener.onWebViewHide();
                    }
                    return true;
                } else if (urlLoad.contains("/cancel")) {
                    view.stopLoading();
                    if (null != webViewListener) {
                        PlatformLog.d("webview shouldOverrideUrlLoading");
                        webViewListener.onCloseByUser();
                    }
                    return true;
                } else if (isHostUrl(urlLoad, host)) {
                    view.stopLoading();
                    if (null != webViewListener && webViewListener.onShouldOverrideUrlLoading(urlLoad)) {
                        return true;
                    }

                    String query = "";
                    if (urlLoad.contains("?")) {
                        query = urlLoad.split("\\?", -1)[1];
                    }
                    Map<String, String> header = header(query);
                    // Calls the inner WebView directly, so no placeholder substitution,
                    // clearHistory or title reset happens for this navigation.
                    webView.loadUrl(urlLoad, header);
                    return true;
                }
                // Non-host URLs beginning with "http" return false, letting the WebView load them
                // itself without SDK headers.
                if (urlLoad.startsWith("http")) {
                    return false;
                }
                // Any other scheme (for example "tel:" or "market:") is handed to the system. If
                // startActivity throws, such as when no app can handle it, a long toast is shown
                // instead. Either way the WebView does not load it.
                try {
                    Uri uri = Uri.parse(urlLoad);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toaster.makeText(getContext(), ResKit.getRString("platform_no_apps_to_handle_intent"), Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        addView(webView);
        addView(progressBar);
        // Scripts reach the interface as window.PlatformWebView.
        webView.addJavascriptInterface(new PlatformWebViewInterface(), "PlatformWebView");
    }

    /**
     * Returns this so calls can be chained.
     */
    public PlatformWebView setWebViewListener(OnWebViewListener listener) {
        this.webViewListener = listener;
        return this;
    }

    /**
     * Both values are replaced together; passing a null or empty key turns the interruption check
     * off.
     */
    public void setInterruptedListener(String interruptedKey, OnInterruptedListener interruptedListener) {
        this.interruptedKey = interruptedKey;
        this.interruptedListener = interruptedListener;
    }

    public void loadDataWithBaseURL(String baseUrl, String response) {
        // The base URL lets relative links and resources in the HTML resolve; no history URL is
        // given.
        webView.loadDataWithBaseURL(baseUrl, response, "text/html", "UTF-8", null);
    }

    public void loadData(String response) {
        // The HTML is Base64-encoded from UTF-8 bytes so non-ASCII text survives loadData's
        // encoding handling.
        webView.loadData(Base64.encodeToString(response.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Sets clearHistory before loading so the next finished page drops older history. Headers are
     * sent only when the map is non-null and non-empty, and the title is blanked after the load is
     * requested.
     */
    public void loadUrl(String url, Map<String, String> header) {
        clearHistory = true;
        final String loadUrl = paramsUrl(url);

        PlatformLog.d("========== WebView load ==========");
        PlatformLog.d("url = " + loadUrl);
        if (null != header) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                PlatformLog.d("header: " + entry.getKey() + "=" + entry.getValue());
            }
        } else {
            PlatformLog.d("header: null");
        }

        if (null != header && !header.isEmpty()) {
            webView.loadUrl(loadUrl, header);
        } else {
            webView.loadUrl(loadUrl);
        }
        if (null != webViewListener) {
            webViewListener.onTitleLoad("");
        }
    }

    /**
     * 需要重写activity的onBackPressed方法， 调用本方法
     */
    public void onBackPressed() {
        // Walks back through WebView history first and asks the listener to hide only when nothing
        // is left to go back to.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            PlatformLog.d("webview onBackPressed");
            if (null != webViewListener) {
                webViewListener.onWebViewHide();
            }
        }
    }

    /**
     * 需要重写activity的onDestroy方法， 调用本方法
     */
    public void onDestroy() {
        if (null != webViewListener) {
            PlatformLog.d("webview onDestroy");
            webViewListener.onWebViewHide();
        }
        // The listener is told to hide before the WebView is destroyed; the WebView must not be
        // used after this.
        webView.destroy();
    }

    /**
     * Placeholders are replaced from GameInfo first, then PlatformInfo, so a name present in both
     * takes GameInfo's value. Example: appId 1000 turns "{appId32Radix}" into "v8", since 1000 =
     * 31*32 + 8. Before PlatformHolder is initialized the URL is returned unchanged.
     */
    private String paramsUrl(String url) {
        if (!PlatformHolder.isInitialized()) {
            return url;
        }
        GameInfo gameInfo = PlatformHttp.me().getGameInfo();
        PlatformInfo platformInfo = PlatformHttp.me().getPlatformInfo();

        url = paramUrl(url, gameInfo);
        url = paramUrl(url, platformInfo);
        if (url.contains("{appId32Radix}")) {
            url = url.replace("{appId32Radix}", Integer.toString(platformInfo.getAppId(), 32));
        }
        return url;
    }

    /**
     * Reads only fields declared on the object's own class via reflection, skips localParams,
     * remoteParams and global, and replaces every "{fieldName}" with the value's toString. For
     * example a field channelId holding "g1" turns "a?c={channelId}" into "a?c=g1". Null fields
     * leave their placeholder. On any exception the error is logged and the URL is returned with
     * whatever replacements were already made.
     */
    private String paramUrl(String url, Object object) {
        if (!PlatformHolder.isInitialized()) {
            return url;
        }
        try {
            Class cls = object.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                if ("localParams".equalsIgnoreCase(name) ||
                        "remoteParams".equalsIgnoreCase(name) ||
                        "global".equalsIgnoreCase(name)) {
                    continue;
                }
                Object value = field.get(object);
                if (null != value) {
                    String key = "{" + name + "}";
                    if (url.contains(key)) {
                        url = url.replace(key, value.toString());
                    }
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return url;
    }

    private static boolean isHostUrl(String url, String host) {
        if (TextUtils.isEmpty(host) || !url.startsWith(host)) {
            return false;
        }
        if (url.length() == host.length() || host.endsWith("/")) {
            return true;
        }
        char next = url.charAt(host.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Returns an empty map before PlatformHolder is initialized; otherwise a fresh signed header
     * set for the given query.
     */
    private Map<String, String> header(String query) {
        if (!PlatformHolder.isInitialized()) {
            return new HashMap<>();
        }
        SdkHeader header = PlatformHttp.me().getSdkHeader();
        return header.header(query);
    }
}
