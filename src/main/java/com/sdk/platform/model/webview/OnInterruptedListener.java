/*
 * Callback that PlatformWebView fires once it stops a finished page whose URL contains its
 * interruption key.
 */
package com.sdk.platform.model.webview;

public interface OnInterruptedListener {
    /**
     * 支持中断加载
     */
    void onWebViewInterrupted();
}
