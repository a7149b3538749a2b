/*
 * Share data from the platform: qr is the hex of a PNG to stamp on the shared image, url the link
 * the share points to; each is null when absent.
 */
package com.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Share {

    private final String qr;
    private final String url;

    public Share(String qr, String url) {
        this.qr = qr;
        this.url = url;
    }

    public String getQr() {
        return qr;
    }

    public String getUrl() {
        return url;
    }

    public static Share parser(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        return new Share(json.optString("qr", null), json.optString("url", null));
    }
}
