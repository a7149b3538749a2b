/*
 * Callbacks from PlatformWebView for title changes, hide requests, user close and claiming
 * SDK-host URLs.
 */
package com.sdk.platform.model.webview;

public interface OnWebViewListener {
    void onTitleLoad(String title);

    void onWebViewHide();

    void onCloseByUser();

    default boolean onShouldOverrideUrlLoading(String url) {
        return false;
    }
}
