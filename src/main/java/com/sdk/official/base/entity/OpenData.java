/*
 * An account signed in through the open service: its id, token, type (an OpenType name), display
 * name and an optional extend mark ("qrcode" for a QR login). parser reads the login endpoints'
 * data.
 */
package com.sdk.official.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenData {

    private final String openType;
    private final long openId;
    private final String openToken;
    private final String openName;
    private final String extend;

    public OpenData(String openType, long openId, String openToken, String openName, String extend) {
        this.openType = openType;
        this.openId = openId;
        this.openToken = openToken;
        this.openName = openName;
        this.extend = extend;
    }

    public String getOpenType() {
        return openType;
    }

    public long getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public String getOpenName() {
        return openName;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * Any of the first four keys missing throws JSONException; a missing extend gives null.
     */
    public static OpenData parser(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        return new OpenData(json.getString("openType"),
                json.getLong("openId"),
                json.getString("openToken"),
                json.getString("openName"),
                json.optString("extend", null));
    }
}
