/*
 * A QR login code from the backend: its uuid and the hex text of the PNG that shows it.
 */
package com.sdk.official.login.qr.data;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeLogin {

    private final String uuid;
    private final String code;

    private QrcodeLogin(String uuid, String code) {
        this.uuid = uuid;
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }

    public static QrcodeLogin parser(JSONObject json) throws JSONException {
        return new QrcodeLogin(json.getString("uuid"), json.getString("code"));
    }
}
