/*
 * Builds the request bodies and URLs for the SDK's client endpoints and sends every one through
 * PlatformHttp.me(). Each call pairs an OkHandler, which turns the response data string into a
 * typed result, with an OkResultListener that receives that result wrapped in an OKR. One shared
 * instance holds the PlatformInfo and GameInfo that PlatformHttp had when it was built, and it is
 * rebuilt whenever PlatformHttp returns a different GameInfo object. Launch, the two login calls
 * and the event calls that carry a payload send one DES-encrypted "data" string keyed by the app
 * key. Order, code-redeem and survey calls post plain JSON fields instead.
 */
package com.sdk.platform.model.network;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.platform.common.DES;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.other.DeviceInfo;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.core.other.PlatformHolderDelegate;
import com.sdk.platform.model.bean.ClientVerifyResult;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.OrderPurchase;
import com.sdk.platform.model.bean.OrderStatus;
import com.sdk.platform.model.bean.Server;
import com.sdk.platform.model.bean.Share;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.bean.oms.LoginAfter;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetPlatform {
    /**
     * Declared volatile so that a thread reading it outside the lock in instance() sees a fully
     * constructed object.
     */
    private static volatile NetPlatform me;

    /**
     * Both fields are read once in the constructor. Later calls reuse these references instead of
     * asking PlatformHttp again.
     */
    private final PlatformInfo platformInfo;
    private final GameInfo gameInfo;


    /**
     * The instance is replaced when none exists or when PlatformHttp now returns a GameInfo that
     * is a different object from the cached one. The comparison is by reference, so changing
     * fields inside the same GameInfo keeps the old instance. The check is repeated inside the
     * lock so that two threads racing past the first check build only one replacement.
     */
    private static NetPlatform instance() {
        if (me == null || me.gameInfo != PlatformHttp.me().getGameInfo()) {
            synchronized (NetPlatform.class) {
                if (me == null || me.gameInfo != PlatformHttp.me().getGameInfo()) {
                    me = new NetPlatform();
                }
            }
        }
        return me;
    }

    public static NetPlatform me() {
        return instance();
    }

    private NetPlatform() {
        platformInfo = PlatformHttp.me().getPlatformInfo();
        gameInfo = PlatformHttp.me().getGameInfo();
    }

    /**
     * Sends device details and SDK version strings to the launch endpoint and parses the reply
     * into a Launch. The version string joins five parts with single spaces, in the order set by
     * the comments below. For example, parts A, B, C, D and E give "A B C D E".
     */
    public void launch(String advertisingId, OkResultListener<Launch, Object> listener) {
        JSONObject jsonObject = new JSONObject();
        String pluginVersions = PlatformHolder.getPluginManager().getPluginVersions();
        String channelVersion = PlatformHolder.getTemplate().channelVersionInfo();
        String resultVersion =
                // 公共版本第一
                PlatformHolder.getTemplate().commonVersionInfo() + " " +
                        // 商品购买版本第二
                        PlatformHolder.getFuncManager().midasVersionInfo() + " " +
                        // 归因版本第三
                        PlatformHolder.getFuncManager().appsflyerVersionInfo() + " " +
                        // 插件版本第四
                        pluginVersions + " " +
                        // 渠道SDK版本最后
                        channelVersion;
        PlatformLog.d("resultVersion:" + resultVersion);
        try {
            // SUPPORTED_ABIS is joined with commas. For example, two ABIs x and y become "x,y".
            String abis = TextUtils.join(",", Build.SUPPORTED_ABIS);

            JSONObject dataObject = new JSONObject();
            dataObject.put("osVersion", Build.VERSION.SDK_INT);
            dataObject.put("advertisingId", advertisingId);
            dataObject.put("abis", abis);
            dataObject.put("brand", Build.BRAND);
            dataObject.put("device", Build.DEVICE);
            dataObject.put("model", Build.MODEL);
            dataObject.put("phone_type", DeviceInfo.getPhoneType());
            dataObject.put("cpu", DeviceInfo.getCpu());
            dataObject.put("phone_ratio", DeviceInfo.getPhoneRatio(PlatformHolder.getActivity()));
            dataObject.put("phone_maxdisk", DeviceInfo.getPhoneMaxDisk());
            dataObject.put("phone_version", DeviceInfo.getPhoneVersion());
            dataObject.put("phone_avail_mem", DeviceInfo.getPhoneAvailMem(PlatformHolder.getActivity()));
            dataObject.put("phone_mem", DeviceInfo.getPhoneMem(PlatformHolder.getActivity()));
            dataObject.put("phone_network", DeviceInfo.getPhoneNetwork(PlatformHolder.getActivity()));
            dataObject.put("sdk_version", resultVersion);
            PlatformLog.d("launch dataObject = " + dataObject.toString());
            Log.d("SDKPlatformInitBefore", "launch dataObject = " + dataObject.toString());
            // Only the encrypted form of dataObject is sent, under the single key "data". The
            // plain JSON is written to both logs above before it is encrypted.
            jsonObject.put("data", new DES(platformInfo.getAppKey()).encrypt(dataObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The last argument is the text handed to PlatformHttp with the request. Here it is null,
        // while the login calls pass a string resource.
        PlatformHttp.me().post(PlatformUrl.SDK_DEVICE_LAUNCH, jsonObject, new OkHandler<Launch, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public Launch onResult(String resultDataJson) throws JSONException {
                return Launch.parser(new JSONObject(resultDataJson));
            }
        }, listener, null);

    }

    /**
     * Copies the caller's map into a JSON object, turning every non-null value into a string. Null
     * values are logged and left out. For example, {a=1, b=null} becomes {"a":"1"} before
     * encryption. The reply is returned as a raw JSONObject.
     */
    public void loginBefore(Map<String, Object> params, OkResultListener<JSONObject, Object> listener) {
        JSONObject postData = new JSONObject();
        try {
            JSONObject dataObject = new JSONObject();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    dataObject.put(key, value.toString());
                } else {
                    PlatformLog.e("Unsupported map null value : " + key);
                }
            }
            postData.put("data", new DES(platformInfo.getAppKey()).encrypt(dataObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(PlatformUrl.SDK_USER_LOGIN_BEFORE, postData, new OkHandler<JSONObject, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public JSONObject onResult(String resultDataJson) throws JSONException {
                return new JSONObject(resultDataJson);
            }
        }, listener, ResKit.getRString("platform_login_verifying"));
    }

    /**
     * Sends the Bundle's entries together with the push token and inviter id from the cached
     * GameInfo. The reply is parsed into a ClientVerifyResult.
     */
    public void loginAfter(Bundle params, OkResultListener<ClientVerifyResult, Object> listener) {
        String pushToken = gameInfo.getPushToken();
        JSONObject postData = new JSONObject();
        try {
            JSONObject dataObject = new JSONObject();
            for (String key : params.keySet()) {
                // String.valueOf turns a null Bundle value into the text "null" rather than
                // skipping it. This differs from loginBefore.
                dataObject.put(key, String.valueOf(params.get(key)));
            }
            // These two keys are written after the Bundle entries. A Bundle key named pushToken or
            // inviterId is therefore overwritten when GameInfo has a non-null value for it.
            if (pushToken != null) {
                dataObject.put("pushToken", pushToken);
            }
            String inviterId = gameInfo.getInviterId();
            if (inviterId != null) {
                dataObject.put("inviterId", inviterId);
            }
            postData.put("data", new DES(platformInfo.getAppKey()).encrypt(dataObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(PlatformUrl.SDK_USER_LOGIN_AFTER, postData, new OkHandler<ClientVerifyResult, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public ClientVerifyResult onResult(String resultDataJson) throws JSONException {
                return ClientVerifyResult.parser(resultDataJson);
            }
        }, listener, ResKit.getRString("platform_login_verifying"));
    }

    /**
     * Sends a GET with both values appended to the query string exactly as given. For example,
     * token "abc" and code "R1" give ".../restrict?token=abc&restrictCode=R1".
     */
    public void clientRestrict(String channelOpenId, String targetCode, OkResultListener<ClientVerifyResult, Object> listener) {
        String url = PlatformUrl.SDK_USER_RESTRICT + "?token=" + channelOpenId + "&restrictCode=" + targetCode;
        PlatformHttp.me().get(url, new OkHandler<ClientVerifyResult, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public ClientVerifyResult onResult(String resultDataJson) throws JSONException {
                return ClientVerifyResult.parser(resultDataJson);
            }
        }, listener, ResKit.getRString("platform_activate_ing"));
    }

    /**
     * The reply is returned as an unparsed JSONArray. Turning it into servers is left to the
     * caller.
     */
    public void servers(OkResultListener<JSONArray, Object> listener) {
        String url = PlatformUrl.SDK_DEVICE_SERVERS;
        PlatformHttp.me().get(url, new OkHandler<JSONArray, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public JSONArray onResult(String resultDataJson) throws JSONException {
                return new JSONArray(resultDataJson);
            }
        }, listener, null);
    }

    /**
     * Asks for one server by id, for example serverId=7. The reply is parsed with Server.parser.
     */
    public void server(int serverId, OkResultListener<Server, Object> listener) {
        String url = PlatformUrl.SDK_DEVICE_SERVER + "?serverId=" + serverId;
        PlatformHttp.me().get(url, new OkHandler<Server, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public Server onResult(String resultDataJson) throws JSONException {
                return Server.parser(resultDataJson);
            }
        }, listener, "");
    }

    /**
     * Sends the requested image size as query parameters, for example width 720 and height 1280
     * give "?width=720&height=1280". The reply is parsed into a Share.
     */
    public void share(int width, int height, OkResultListener<Share, Object> listener) {
        String url = PlatformUrl.SDK_DEVICE_SHARE + "?width=" + width + "&height=" + height;
        PlatformHttp.me().get(url, new OkHandler<Share, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public Share onResult(String resultDataJson) throws JSONException {
                return Share.parser(resultDataJson);
            }
        }, listener, "");
    }

    public void roles(OkResultListener<JSONArray, Object> listener) {
        String url = PlatformUrl.SDK_ROLE_LIST;
        PlatformHttp.me().get(url, new OkHandler<JSONArray, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public JSONArray onResult(String resultDataJson) throws JSONException {
                return new JSONArray(resultDataJson);
            }
        }, listener, null);
    }

    /**
     * Uses the four-argument get, which passes no loading text. The raw reply is logged before it
     * is parsed as an array of PlatformProduct.
     */
    public void orderProducts(OkResultListener<List<PlatformProduct>, Object> listener) {
        String url = PlatformUrl.SDK_ORDER_PRODUCTS;
        PlatformHttp.me().get(url, new OkHandler<List<PlatformProduct>, Object>() {
            @Override
            public List<PlatformProduct> onResult(String resultDataJson) throws JSONException {
                PlatformLog.d("google products data:" + resultDataJson);
                return PlatformProduct.parserArray(new JSONArray(resultDataJson));
            }
        }, listener);
    }

    /**
     * Puts platformOrderId first and then every non-null entry of payInfo as a string. A payInfo
     * key named platformOrderId therefore replaces the first value. The body is sent as plain
     * fields without the DES "data" wrapper.
     */
    public void orderCreate(String platformOrderId, Map<String, Object> payInfo, OkResultListener<JSONObject, Object> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformOrderId", platformOrderId);
            for (String key : payInfo.keySet()) {
                Object obj = payInfo.get(key);
                if (obj != null) {
                    jsonObject.put(key, obj.toString());
                } else {
                    PlatformLog.e("Unsupported map null value : " + key);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still posted below.
            PlatformLog.e(e);
        }
        PlatformHttp.me().post(PlatformUrl.SDK_ORDER_CREATE, jsonObject, new OkHandler<JSONObject, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public JSONObject onResult(String resultDataJson) throws JSONException {
                return new JSONObject(resultDataJson);
            }
        }, listener, ResKit.getRString(""));
    }

    /**
     * Posts a JSON object built by the caller, unchanged.
     */
    public void orderPay(JSONObject postObj, OkResultListener<OrderPay, Object> listener) {
        PlatformHttp.me().post(PlatformUrl.SDK_ORDER_PAY, postObj, new OkHandler<OrderPay, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public OrderPay onResult(String resultDataJson) throws JSONException {
                PlatformLog.d("------------------------start---------------------");
                JSONObject tempData = new JSONObject(resultDataJson);
                // toString(4) pretty-prints the reply with four-space indentation for the debug
                // log.
                String resp = tempData.toString(4);
                PlatformLog.d("client order responseData:" + resp);
                PlatformLog.d("------------------------end---------------------");
                JSONObject data = new JSONObject(resultDataJson);
                // getJSONObject, getString and getInt throw JSONException when jsonObject,
                // platformOrderId, platformQuantity, platformTotalPrice or platformProduct is
                // missing or has the wrong type. A reply without them therefore never reaches
                // OrderPay.parse. platformNotifyUrl uses optString, so it may be absent.
                JSONObject jsonObject = data.getJSONObject("jsonObject");
                String platformOrderId = data.getString("platformOrderId");
                int platformQuantity = data.getInt("platformQuantity");
                int platformTotalPrice = data.getInt("platformTotalPrice");
                String platformNotifyUrl = data.optString("platformNotifyUrl");

                JSONObject platformProduct = data.getJSONObject("platformProduct");

                PlatformProduct.parser(platformProduct);
                return OrderPay.parse(resultDataJson);
            }
        }, listener, ResKit.getRString(""));
    }

    /**
     * Shows the "pay verifying" text only when showLoading is true. Otherwise it passes null.
     */
    public void orderPurchase(boolean showLoading, JSONObject postObj, OkResultListener<OrderPurchase, Object> listener) {
        String loadingMsg = showLoading ? ResKit.getRString("platform_pay_verifying") : null;
        PlatformHttp.me().post(PlatformUrl.SDK_ORDER_PURCHASE, postObj, new OkHandler<OrderPurchase, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public OrderPurchase onResult(String resultDataJson) throws JSONException {
                return OrderPurchase.parser(new JSONObject(resultDataJson));
            }
        }, listener, loadingMsg);
    }

    /**
     * Queries an order's status by id through the query string. The loading argument is an empty
     * string when showLoading is true and null when it is false.
     */
    public void orderStatus(boolean showLoading, String platformOrderId, OkResultListener<OrderStatus, Object> listener) {
        PlatformLog.d("start orderStatus with nothiong");
        String loadingMsg = showLoading ? "" : null;
        String url = PlatformUrl.SDK_ORDER_STATUS + "?platformOrderId=" + platformOrderId;
        PlatformHttp.me().get(url, new OkHandler<OrderStatus, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public OrderStatus onResult(String resultDataJson) throws JSONException {
                return OrderStatus.parser(new JSONObject(resultDataJson));
            }
        }, listener, loadingMsg);
    }

    /**
     * Same request as the overload above. It first hands payType to PlatformHolderDelegate, before
     * the GET is issued.
     */
    public void orderStatus(boolean showLoading, String platformOrderId, String payType, OkResultListener<OrderStatus, Object> listener) {
        PlatformLog.d("start orderStatus with payType");
        PlatformHolderDelegate.payType(payType);
        String loadingMsg = showLoading ? "" : null;
        String url = PlatformUrl.SDK_ORDER_STATUS + "?platformOrderId=" + platformOrderId;
        PlatformHttp.me().get(url, new OkHandler<OrderStatus, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public OrderStatus onResult(String resultDataJson) throws JSONException {
                return OrderStatus.parser(new JSONObject(resultDataJson));
            }
        }, listener, loadingMsg);
    }


    public void placardList(OkResultListener<JSONArray, Object> listener) {
        String url = PlatformUrl.OMS_PLACARD_LIST;
        PlatformHttp.me().get(url, new OkHandler<JSONArray, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public JSONArray onResult(String resultDataJson) throws JSONException {
                return new JSONArray(resultDataJson);
            }
        }, listener, null);
    }

    /**
     * tag is sent as the keys query parameter. The reply array is collected into a HashSet, so
     * repeated entries collapse. For example, ["a","b","a"] yields {a, b}, in no fixed order.
     */
    public void activityWebviews(String tag, OkResultListener<Set<String>, Object> listener) {
        String url = PlatformUrl.OMS_ACTIVITY_WEBVIEWS + "?keys=" + tag;
        PlatformHttp.me().get(url, new OkHandler<Set<String>, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public Set<String> onResult(String resultDataJson) throws JSONException {
                Set<String> datas = new HashSet<>();
                JSONArray array = new JSONArray(resultDataJson);
                for (int i = 0; i < array.length(); i++)
                    datas.add(array.getString(i));
                return datas;
            }
        }, listener, null);

    }

    /**
     * Fetches the post-login data and parses it into a LoginAfter.
     */
    public void omsLoginAfter(OkResultListener<LoginAfter, Object> listener) {
        String url = PlatformUrl.OMS_LOGIN_AFTER;
        PlatformHttp.me().get(url, new OkHandler<LoginAfter, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public LoginAfter onResult(String resultDataJson) throws JSONException {
                return LoginAfter.parser(resultDataJson);
            }
        }, listener, null);
    }

    /**
     * Redeems a code for the user, server and role held in the cached GameInfo. The server's reply
     * is returned to the listener as a raw string.
     */
    public void cdKey(String key, OkResultListener<String, Object> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", key);
            jsonObject.put("userId", gameInfo.getUserId());
            jsonObject.put("serverId", gameInfo.getServerId());
            jsonObject.put("roleId", gameInfo.getRoleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(PlatformUrl.OMS_CD_KEY, jsonObject, new OkHandler<String, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public String onResult(String resultDataJson) throws JSONException {
                return resultDataJson;
            }
        }, listener, null);
    }

    /**
     * Claims a survey reward for the cached server and role. Unlike cdKey, it sends no userId.
     */
    public void surveyAward(long surveyId, OkResultListener<String, Object> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("surveyId", surveyId);
            jsonObject.put("serverId", gameInfo.getServerId());
            jsonObject.put("roleId", gameInfo.getRoleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(PlatformUrl.OMS_SURVEY_AWARD, jsonObject, new OkHandler<String, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public String onResult(String resultDataJson) throws JSONException {
                return resultDataJson;
            }
        }, listener, null);
    }

    /**
     * Uploads the file through PlatformHttp.upload and hands back the raw reply string.
     */
    public void loggerUpload(File file, OkResultListener<String, Object> listener) {
        PlatformHttp.me().upload(PlatformUrl.SDK_LOGGER_UPLOAD, file, new OkHandler<String, Object>() {
            @SuppressWarnings("EmptyMethod")
            @Override
            public String onResult(String resultDataJson) throws JSONException {
                return resultDataJson;
            }
        }, listener);
    }

    /**
     * Fire-and-forget: the caller gets no result. The built-in listener only logs a failed OKR
     * with its message. The whole object is encrypted into the "data" field.
     */
    @SuppressWarnings("unused")
    public void eventReport(JSONObject obj) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("data",
                    new DES(platformInfo.getAppKey()).encrypt(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(PlatformUrl.SDK_EVENT_REPORT,
                postData, new OkHandler<Object, Object>() {
                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public Object onResult(String resultDataJson) throws JSONException {
                        return resultDataJson;
                    }
                }, new OkResultListener<Object, Object>() {
                    @Override
                    public void onResult(OKR<Object, Object> okr) {
                        if (!okr.ok()) {
                            PlatformLog.e("Logger report event error : " + okr.getMsg());
                        }
                    }
                }, null);
    }

    @SuppressWarnings("unused")
    public void eventOnline(String userId, String openId, int currentServer, String currentRole) {
        JSONObject postData = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("openId", openId);
            obj.put("serverId", currentServer);
            obj.put("roleId", currentRole);
            postData.put("data",
                    new DES(platformInfo.getAppKey()).encrypt(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(PlatformUrl.SDK_EVENT_ONLINE,
                postData, new OkHandler<Object, Object>() {
                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public Object onResult(String resultDataJson) throws JSONException {
                        return resultDataJson;
                    }
                }, new OkResultListener<Object, Object>() {
                    @Override
                    public void onResult(OKR<Object, Object> okr) {
                        if (!okr.ok()) {
                            PlatformLog.e("Event online error : " + okr.getMsg());
                        }
                    }
                }, null);
    }

    @SuppressWarnings("unused")
    public void eventOffline() {
        PlatformHttp.me().post(PlatformUrl.SDK_EVENT_OFFLINE,
                new JSONObject(), new OkHandler<Object, Object>() {
                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public Object onResult(String resultDataJson) throws JSONException {
                        return resultDataJson;
                    }
                }, new OkResultListener<Object, Object>() {
                    @Override
                    public void onResult(OKR<Object, Object> okr) {
                        if (!okr.ok()) {
                            PlatformLog.e("Event offline error : " + okr.getMsg());
                        }
                    }
                }, null);
    }

    @SuppressWarnings("unused")
    public void reportEvent(JSONObject obj) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("data",
                    new DES(platformInfo.getAppKey()).encrypt(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(PlatformUrl.SDK_REPORT_EVENT,
                postData, new OkHandler<Object, Object>() {
                    @Override
                    public Object onResult(String resultDataJson) throws JSONException {
                        return resultDataJson;
                    }
                }, new OkResultListener<Object, Object>() {
                    @Override
                    public void onResult(OKR<Object, Object> okr) {
                        if (!okr.ok()) {
                            PlatformLog.e("Report event error : " + okr.getMsg());
                        }
                    }
                }, null);
    }

    /**
     * Creates a test order. The orderId is "ORDER" followed by the current time in milliseconds,
     * for example 123456 gives "ORDER123456", so calls made within the same millisecond share an
     * id. pushInfo and extend are always empty strings.
     */
    public void demoCreate(String productId, OkResultListener<String, Object> listener) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("productId", productId);
            postData.put("roleId", gameInfo.getRoleId());
            postData.put("serverId", gameInfo.getServerId());
            postData.put("userId", gameInfo.getUserId());
            postData.put("orderId", "ORDER" + System.currentTimeMillis());
            postData.put("pushInfo", "");
            postData.put("extend", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is built here rather than taken from PlatformUrl. App id 10 and channel id 2,
        // for example, give "/demo/order/create/10/2".
        String url = "/demo/order/create" +
                "/" + platformInfo.getAppId() +
                "/" + platformInfo.getChannelId();
        PlatformHttp.me().post(url, postData, new OkHandler<String, Object>() {
            @Override
            public String onResult(String resultDataJson) throws JSONException {
                return resultDataJson;
            }
        }, listener);
    }
}
