/*
 * Shows web content in a full-screen dialog whose content view is a TitleLayout holding a
 * PlatformWebView. The title bar's close button and the web view's own callbacks both end in
 * notifyClose followed by dismiss. They report byUser true for closes the user makes and false
 * when the page hides the view. Back presses from the title bar and from the system both go
 * through onBackPressed into the web view, unless setBackButtonVisible(false) has switched them
 * off. After the dialog is shown, show adds padding that keeps content clear of a display cutout.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.webkit.WebView;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.core.other.PlatformHolderDelegate;
import com.sdk.platform.model.webview.OnInterruptedListener;
import com.sdk.platform.model.webview.OnWebViewListener;
import com.sdk.platform.model.webview.PlatformWebView;
import com.sdk.platform.widget.TitleLayout;

import java.util.Map;

public class WebViewDialog extends BaseDialog implements OnWebViewListener {

    private OnWebViewDialogCloseListener closeListener;
    private boolean backPressEnable = true;
    private final PlatformWebView webView;
    /**
     * Field initializers run after the super constructor returns, so getContext already yields the
     * dialog's context here.
     */
    private final TitleLayout titleLayout = new TitleLayout(getContext());

    public WebViewDialog(Activity activity) {
        super(activity, DialogType.full_screen);

        titleLayout.setTitle("");
        titleLayout.setBackgroundColor(0xffE9E9E9);

        setContentView(titleLayout);

        titleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears byUser true before dismiss runs.
                notifyClose(true);
                WebViewDialog.this.dismiss();
            }
        });
        titleLayout.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that the backPressEnable gate covers this button
                // as well as the system back key.
                WebViewDialog.this.onBackPressed();
            }
        });

        // Remote WebView debugging only for the test app ids
        if (SdkPlatform.param().appId() == 10000 || SdkPlatform.param().appId() == 20000) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView = new PlatformWebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleLayout.addView(webView);

        // Registers this dialog for onTitleLoad, onWebViewHide and onCloseByUser, which set the
        // title text and drive the close paths.
        webView.setWebViewListener(this).setBackgroundColor(Color.WHITE);
    }

    public void setOnWebViewDialogCloseListener(OnWebViewDialogCloseListener listener) {
        this.closeListener = listener;
    }

    private void notifyClose(boolean byUser) {
        if (closeListener != null) {
            closeListener.onClose(byUser);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never dismisses the dialog directly; while disabled, the
        // key is swallowed entirely.
        if (!backPressEnable) return;
        webView.onBackPressed();
    }

    public void loadDataWithBaseURL(String url, String data) {
        webView.loadDataWithBaseURL(url, data);
    }

    public void loadData(String data) {
        webView.loadData(data);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    /**
     * None of the close paths in this class call this, so the owner must release the web view
     * itself after dismissal.
     */
    public void onDestroy() {
        webView.onDestroy();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // DisplayCutout exists only from API 28, so older devices keep the layout's default
            // padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        if(cutout!=null){
                            // The larger value of each opposing pair is used on both sides so the
                            // content stays centred; for example, a left inset of 80 and a right
                            // inset of 0 give 80 on each side in landscape.
                            int left_right_safe = Math.max(cutout.getSafeInsetLeft(),cutout.getSafeInsetRight());
                            int top_bottom_safe = Math.max(cutout.getSafeInsetTop(),cutout.getSafeInsetBottom());
                            // In landscape the cutout sits beside the content, so the title
                            // buttons move in sideways and the web view is inset on all four
                            // sides; portrait only pushes the title bar down by the top/bottom
                            // value.
                            if (DisplayKit.isLandscape(getContext())) {
                                titleLayout.setPadding(0, 0, 0, 0);
                                titleLayout.setButtonPadding(left_right_safe, left_right_safe);
                                webView.setPadding(left_right_safe, top_bottom_safe, left_right_safe, top_bottom_safe);
                            } else {
                                titleLayout.setPadding(0, top_bottom_safe, 0, 0);
                                titleLayout.setButtonPadding(0, 0);
                                webView.setPadding(0, 0, 0, 0);
                            }
                        }
                        // Returned unchanged; when no cutout is reported, the previous padding
                        // stays in place.
                        return insets;
                    }
                });
            }
        }
    }

    @Override
    public void onTitleLoad(String title) {
        titleLayout.setTitle(title);
    }

    @Override
    public void onWebViewHide() {
        // A hide driven by the page is reported with byUser false, unlike onCloseByUser and the
        // close button.
        notifyClose(false);
        dismiss();
    }

    @Override
    public void onCloseByUser() {
        notifyClose(true);
        dismiss();
    }

    public void setInterruptedListener(String key, OnInterruptedListener listener) {
        webView.setInterruptedListener(key, listener);
    }

    private void onCloseWebviewByUser(boolean close) {
        PlatformHolderDelegate.closeWebview(close);
    }

    public void setBackButtonVisible(boolean visible) {
        // Hiding the back button also disables the system back key, since both go through
        // onBackPressed.
        this.backPressEnable = visible;
        titleLayout.setBackButtonVisible(visible);
    }

    public interface OnWebViewDialogCloseListener {
        void onClose(boolean byUser);
    }

}
