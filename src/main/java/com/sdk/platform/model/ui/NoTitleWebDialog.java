/*
 * Shows a web page in a translucent full-screen dialog with a spinner until the page loads and a
 * close button in the top corner. Links on the platform's own host load inside the view with the
 * SDK header map attached, built from the URL's query; any other link is handed to an external
 * ACTION_VIEW activity. File inputs on the page launch a picker from the owning activity, and the
 * host activity must pass its result back through onActivityResult so that the page's callback is
 * answered. Margin ratios set before show() inset the page within the window size chosen in
 * show().
 */
package com.sdk.platform.model.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.widget.Toaster;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * NoTitleWebDialog
 */
@SuppressLint("SetJavaScriptEnabled")
public class NoTitleWebDialog extends BaseDialog {


    /**
     * Request code used only by the three openFileChooser variants.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * A negative attribute id means "not pressed", so this state set matches whenever the button
     * is up.
     */
    private static final int[] STATE_NORMAL = new int[]{-android.R.attr.state_pressed};
    private static final int[] STATE_SELECTED = new int[]{android.R.attr.state_pressed};
    /**
     * Request code for onShowFileChooser; onActivityResult acts only on this code.
     */
    private static final int REQUEST_SELECT_FILE = 9998989;

    private final FrameLayout rootLayout;
    private final ProgressBar progressBar;
    private final WebView webView;

    /**
     * The page's pending file callback. It is held between launching the picker and receiving its
     * result, and is cleared to null once answered.
     */
    private ValueCallback<Uri[]> uploadMessage;

    /**
     * Fractions of the window width and height applied as margins and padding around the page in
     * show(); all are 0 until setRatio is called.
     */
    private double leftRatio, rightRatio, topRatio, bottomRatio;


    public NoTitleWebDialog(Activity activity) {
        super(activity, DialogType.translucent_full_screen);

        rootLayout = new FrameLayout(activity);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootLayout);
        ImageButton button = closeButton();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any load in progress before dismissing, so an unfinished load does not
                // keep going while the dialog closes.
                webView.stopLoading();
                dismiss();
            }
        });

        progressBar = new ProgressBar(activity);
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        plp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(plp);
        progressBar.setMax(100);

        webView = new WebView(activity);
        // Stays hidden until progress reaches 100, so a partly drawn page never shows.
        webView.setVisibility(View.GONE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        // Pages are always fetched fresh rather than served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);


        // 设置 WebChromeClient 以支持文件选择
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 如果加载完成则隐藏progress
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    NoTitleWebDialog.this.onPageComplete(view);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // These openFileChooser overloads carry no @Override. They start an image-only
            // GET_CONTENT chooser under FILECHOOSER_RESULTCODE and do not store the callback they
            // receive.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback that is still pending is answered with null first, so the page's
                // earlier request is closed out before the new one is stored.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    activity.startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // No activity can handle the picker intent, so the callback is dropped and
                    // false is returned.
                    uploadMessage = null;
                    Toaster.makeText(getContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前 WebView 中处理平台自身的 URL，并附带 SDK 请求头
                if (isPlatformUrl(url)) {
                    // Takes the text after the first '?' as the query used to build the headers; a
                    // URL with no '?' or with nothing after it gives an empty query.
                    String query = url.contains("?") ? url.split("\\?", -1)[1] : "";
                    Map<String, String> map = PlatformHttp.me().getSdkHeader().header(query);
                    webView.loadUrl(url, map);
                    return true; // 表示已在 WebView 中处理该 URL
                }

                // 打开其他 URL 时，启动外部浏览器
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toaster.makeText(getContext(), ResKit.getRString("platform_no_apps_to_handle_intent"), Toast.LENGTH_LONG).show();
                }

                return true; // 阻止默认行为
            }
        });

        rootLayout.addView(webView);
        rootLayout.addView(progressBar);
        rootLayout.addView(button);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first, and closes the dialog only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Empty hook that subclasses override; it runs each time progress reports 100.
     */
    protected void onPageComplete(WebView webView) {

    }

    public void reload() {
        this.webView.reload();
    }


    /**
     * The host activity must forward its results here. Only REQUEST_SELECT_FILE is handled: the
     * picker result is parsed into URIs, handed to the pending callback and then cleared, and
     * without a pending callback nothing happens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage != null) {
                final Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }


    @Override
    public final void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window size is set here at 600 by 340 through DisplayKit; the insets below are
        // computed from lp's width and height.
        DisplayKit.windowSize(window, 600, 340);


        // Each inset is the window size times its ratio, cut down to an int; for example, a width
        // of 1000 px and leftRatio 0.1 give 100 px. Ratios changed after show() have no effect
        // until show() runs again.
        int left = (int) (lp.width * leftRatio);
        int right = (int) (lp.width * rightRatio);
        int top = (int) (lp.height * topRatio);
        int bottom = (int) (lp.height * bottomRatio);

        FrameLayout.LayoutParams plp = (FrameLayout.LayoutParams) webView.getLayoutParams();

        plp.leftMargin = left;
        plp.rightMargin = right;
        plp.topMargin = top;
        plp.bottomMargin = bottom;
        // The same insets are set both as margins and as padding on the page.
        webView.setPadding(left, top, right, bottom);
    }

    /**
     * A URL counts as the platform's own only if it begins with the configured host string and its
     * parsed host matches the host's (ignoring case) and its port does too; an absent port is -1
     * on both sides. It is false for a null URL or a null host.
     */
    private static boolean isPlatformUrl(String url) {
        String host = PlatformHttp.me().getHost();
        if (url == null || host == null || !url.startsWith(host)) return false;
        Uri base = Uri.parse(host);
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Platform URLs get the SDK header map built from their query, the same way as links tapped in
     * the page; any other URL loads with no extra headers.
     */
    public NoTitleWebDialog loadUrl(final String url) {
        if (isPlatformUrl(url)) {
            String query = url.contains("?") ? url.split("\\?", -1)[1] : "";
            Map<String, String> map = PlatformHttp.me().getSdkHeader().header(query);
            webView.loadUrl(url, map);
            return this;
        }
        webView.loadUrl(url);
        return this;
    }

    public NoTitleWebDialog loadData(String html) {
        // The HTML is passed as base64-encoded UTF-8 text/html data, with no base URL, so '#' and
        // '%' in it are not read as URL syntax.
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        return this;
    }


    public void setBackground(Drawable drawable) {
        rootLayout.setBackground(drawable);
    }

    // 设置 WebView 四周边距占窗口尺寸的比例
    public void setRatio(double left, double right, double top, double bottom) {
        this.leftRatio = left;
        this.rightRatio = right;
        this.topRatio = top;
        this.bottomRatio = bottom;
    }


    private ImageButton closeButton() {
        // The button is 40 dp square in pixels, placed at the end edge and, by FrameLayout
        // default, at the top.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, getActivity().getResources().getDisplayMetrics());
        ImageButton button = new ImageButton(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.END;
        button.setLayoutParams(layoutParams);
        StateListDrawable drawable = new StateListDrawable();
        // The button has no icon of its own; it is transparent when up and a faint translucent
        // black while pressed.
        drawable.addState(STATE_NORMAL, new ColorDrawable(Color.TRANSPARENT));
        drawable.addState(STATE_SELECTED, new ColorDrawable(0x22000000));
        button.setBackground(drawable);
        return button;
    }


}
