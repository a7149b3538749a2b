/*
 * A web view entry of the launch config: its type ("ACTIVITY" entries are checked for being
 * active), the key the game opens it by, and the URL.
 */
package com.sdk.platform.model.bean.launch;

import org.json.JSONObject;

public class Webview {

    private final String targetType;
    private final String targetKey;
    private final String targetUrl;

    public Webview(String targetType, String targetKey, String targetUrl) {
        this.targetType = targetType;
        this.targetKey = targetKey;
        this.targetUrl = targetUrl;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    static Webview parser(JSONObject json) {
        return new Webview(json.optString("targetType"), json.optString("targetKey"), json.optString("targetUrl"));
    }

    @Override
    public String toString() {
        return "Webview{targetType='" + targetType + "', targetKey='" + targetKey + "', targetUrl='" + targetUrl + "'}";
    }
}
