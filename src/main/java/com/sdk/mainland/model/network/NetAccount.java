/*
 * The account server calls of the mainland login: SMS code and login, account/password login,
 * real-name status, card and heartbeat, and account deletion and its revocation. Each posts a
 * plain JSON body through PlatformHttp; results arrive on the main thread. Logins give OpenData,
 * the real-name status gives the age, the rest give the raw data text.
 */
package com.sdk.mainland.model.network;

import com.sdk.official.base.entity.OpenData;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NetAccount {
    private static final String URL_SMS_SEND = "/service-open/client/account/sms/send";
    private static final String URL_LOGIN_SMS = "/service-open/client/account/login/sms";
    private static final String URL_LOGIN_CUSTOM = "/service-open/client/account/login/custom";
    private static final String URL_IDENTITY_STATUS = "/service-open/client/identity/status";
    private static final String URL_IDENTITY_CARD = "/service-open/client/identity/card";
    private static final String URL_IDENTITY_HEARTBEAT = "/service-open/client/identity/heartbeat";
    private static final String URL_CANCELLATION = "/service-open/client/account/cancellation";
    private static final String URL_CANCELLATION_REVOKE = "/service-open/client/account/cancellation/revoke";

    private static final OkHandler<Object, Object> TEXT = new OkHandler<Object, Object>() {
        @Override
        public Object onResult(String resultString) throws JSONException {
            return resultString;
        }
    };

    private static final OkHandler<OpenData, Object> OPEN_DATA = new OkHandler<OpenData, Object>() {
        @Override
        public OpenData onResult(String resultString) throws JSONException {
            return OpenData.parser(resultString);
        }
    };

    public static void smsSend(String phone, OkResultListener<Object, Object> listener) {
        PlatformHttp.me().post(URL_SMS_SEND, json("phone", phone), TEXT, listener);
    }

    public static void smsLogin(String phone, String code, OkResultListener<OpenData, Object> listener) {
        PlatformHttp.me().post(URL_LOGIN_SMS, json("phone", phone, "code", code), OPEN_DATA, listener);
    }

    public static void customLogin(String username, String password, OkResultListener<OpenData, Object> listener) {
        PlatformHttp.me().post(URL_LOGIN_CUSTOM, json("username", username, "password", password), OPEN_DATA, listener);
    }

    /**
     * platformOrderId is null at login and left out of the body then.
     */
    public static void identityStatus(long openId, String openToken, String platformOrderId, OkResultListener<Integer, Object> listener) {
        PlatformHttp.me().post(URL_IDENTITY_STATUS, json("openId", openId, "openToken", openToken, "platformOrderId", platformOrderId),
                new OkHandler<Integer, Object>() {
                    @Override
                    public Integer onResult(String resultString) throws JSONException {
                        return Integer.valueOf(resultString);
                    }
                }, listener);
    }

    public static void identityCard(long openId, String openToken, String idName, String idCard, OkResultListener<Object, Object> listener) {
        PlatformHttp.me().post(URL_IDENTITY_CARD, json("openId", openId, "openToken", openToken, "idName", idName, "idCard", idCard), TEXT, listener);
    }

    /**
     * Sent from the heartbeat thread every 20 s, so it shows no loading dialog.
     */
    public static void identityHeartbeat(long openId, String openToken, OkResultListener<Object, Object> listener) {
        PlatformHttp.me().post(URL_IDENTITY_HEARTBEAT, json("openId", openId, "openToken", openToken), TEXT, listener, null);
    }

    public static void del(long openId, String openToken, String idName, String idCard, OkResultListener<Object, Object> listener) {
        PlatformHttp.me().post(URL_CANCELLATION, json("openId", openId, "openToken", openToken, "idName", idName, "idCard", idCard), TEXT, listener);
    }

    public static void delCancel(long openId, String openToken, OkResultListener<Object, Object> listener) {
        PlatformHttp.me().post(URL_CANCELLATION_REVOKE, json("openId", openId, "openToken", openToken), TEXT, listener);
    }

    // Builds the body from name/value pairs; a null value leaves its name out.
    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        return object;
    }
}
