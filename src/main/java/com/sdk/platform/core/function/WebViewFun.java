/*
 * Web view by URL or by a key from the launch config, with params filling the URL's placeholders.
 */
package com.sdk.platform.core.function;

public interface WebViewFun {
    boolean available(String urlOrKey);

    void open(String urlOrKey, String params);
}
