/*
 * The signing data the backend gives for a WeChat QR login: app id, nonce, timestamp and SHA-1
 * signature.
 */
package com.sdk.official.login.wx.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class WxQr {

    /**
     * All four values are kept as the backend's strings; the timestamp is not converted to a
     * number.
     */
    private final String wxAppId;
    private final String noncestr;
    private final String timestamp;
    private final String sha1;

    /**
     * The constructor is private, so instances come only from parser.
     */
    private WxQr(String wxAppId, String noncestr, String timestamp, String sha1) {
        this.wxAppId = wxAppId;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sha1 = sha1;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSha1() {
        return sha1;
    }

    /**
     * data must be JSON object text, and a missing key among the four throws JSONException.
     */
    public static WxQr parser(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        return new WxQr(json.getString("wxAppId"), json.getString("noncestr"),
                json.getString("timestamp"), json.getString("sha1"));
    }
}
