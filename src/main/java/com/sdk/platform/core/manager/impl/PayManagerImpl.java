/*
 * Turns a pay request into an OrderPay for the caller's OnPayListener, through two entry points.
 * serverPay decrypts a DES payload keyed by the app key, parses the order and product, and asks
 * the template for pre-pay data. If there is none, it answers at once; otherwise an order-create
 * request merges the server's reply into the order JSON first. clientPay takes plain JSON,
 * attaches the template's pre-pay data and catalogue details, then returns the OrderPay from an
 * order-pay request. Failures that are caught or returned by the requests go to the SdkCallback's
 * payFailed instead of the listener.
 */
package com.sdk.platform.core.manager.impl;

import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.DES;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.callback.SdkCallback;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.PayManager;
import com.sdk.platform.core.other.OncePlatformConfig;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayManagerImpl implements PayManager {

    private final BaseTemplate template;

    private final PlatformInfo platformInfo;

    private final SdkCallback callback;

    public PayManagerImpl(BaseTemplate template,
                          PlatformInfo platformInfo, SdkCallback callback) {
        this.template = template;
        this.platformInfo = platformInfo;
        this.callback = callback;
    }

    @Override
    public void serverPay(String encryptContent, OnPayListener listener) {
        try {
            PlatformLog.d("Used server pay : " + encryptContent);

            // Decryption and all parsing below share the outer catch. A bad key, bad ciphertext,
            // or a missing platformOrderId or platformProduct all report as "Pay data encryption
            // failed" with the exception message.
            String json = new DES(platformInfo.getAppKey()).decrypt(encryptContent);
            JSONObject jsonObject = new JSONObject(json);
            final String platformOrderId = jsonObject.getString("platformOrderId");
            // optString yields an empty string when the key is absent, so a missing notify URL is
            // not an error.
            final String platformNotifyUrl = jsonObject.optString("platformNotifyUrl");

            JSONObject productJo = jsonObject.getJSONObject("platformProduct");
            final PlatformProduct vo = PlatformProduct.parser(productJo);

            // Server pay always uses a quantity of 1, unlike clientPay, which reads it from the
            // request.
            final int quantity = 1;
            Map<String, Object> payMap = this.template.prePay(jsonObject, vo.getChannelProductId(), quantity);

            // With a null pre-pay map the order-create request is skipped, and the listener gets
            // an order built straight from the decrypted JSON.
            if (payMap == null) {
                listener.onPay(new OrderPay(jsonObject, platformOrderId, quantity, vo.getProductPrice(),
                        platformNotifyUrl, vo, null));
                return;
            }

            NetPlatform.me().orderCreate(platformOrderId, payMap, new OkResultListener<JSONObject, Object>() {
                @Override
                public void onResult(OKR<JSONObject, Object> okr) {

                    if (okr.ok()) {
                        try {

                            JSONObject data = okr.getData();

                            // Every key in the order-create reply is copied onto the decrypted
                            // JSON and overwrites any same-named key. A reply carrying
                            // platformOrderId replaces it in the JSON, but the OrderPay still gets
                            // the earlier decrypted platformOrderId variable.
                            Iterator<String> iterator = data.keys();

                            while (iterator.hasNext()) {

                                String key = iterator.next();
                                Object value = data.get(key);

                                jsonObject.put(key, value);

                            }

                            OrderPay orderPay = new OrderPay(jsonObject, platformOrderId, quantity, vo.getProductPrice(),
                                    platformNotifyUrl, vo, null);

                            listener.onPay(orderPay);

                        } catch (Exception e) {
                            PlatformLog.e(e);
                            // This exception is raised inside the asynchronous callback, after
                            // serverPay has returned, so it is reported through payFailed with its
                            // localized message.
                            callback.payFailed(e.getLocalizedMessage());
                        }
                    } else {
                        callback.payFailed(okr.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            PlatformLog.e(e);
            callback.payFailed("Pay data encryption failed : " + e.getMessage());
        }
    }

    @Override
    public void clientPay(String clientContent, OnPayListener listener) {
        try {
            PlatformLog.d("Used client pay : " + clientContent);

            final JSONObject jsonObject = new JSONObject(clientContent);
            // productId is required: getString throws when it is missing, which ends in payFailed
            // with the "json decode failed" message.
            final String productId = jsonObject.getString("productId");

            // If "quantity" is absent, default to 1
            final int quantity = jsonObject.optInt("quantity", 1);
            final Map<String, Object> payMap = this.template.prePay(jsonObject, productId, quantity);

            // A null pre-pay map becomes an empty payObject, so the request always carries that
            // key.
            jsonObject.put("payObject", payMap == null ? new JSONObject() : new JSONObject(payMap));

            // showPrice stays empty unless the product is in the cached product list. The first
            // entry with a matching productId wins. For example, catalogue productPrice "6.00"
            // with productRealPrice "5.99" sends productPrice "5.99" in the request and shows
            // "6.00".
            String showPrice = "";
            JSONArray products = OncePlatformConfig.getInstance().getProducts();
            if (products != null && products.length() > 0) {
                PlatformLog.d("products:" + products.length());
                for (int i = 0; i < products.length(); i++) {
                    JSONObject object = products.optJSONObject(i);
                    if ((object != null) && productId.equals(object.optString("productId"))) {
                        showPrice = object.optString("productPrice");
                        String price = object.optString("productRealPrice");
                        String currency = object.optString("currencyCode");
                        String name = object.optString("productName");
                        jsonObject.put("productPrice", price);
                        jsonObject.put("currencyCode", currency);
                        jsonObject.put("productName", name);
                        break;
                    }
                }
            }

            PlatformLog.d("jsonObject:" + jsonObject);

            // Final copy, so the anonymous listener can capture the value found by the loop.
            final String finalShowPrice = showPrice;
            NetPlatform.me().orderPay(jsonObject, new OkResultListener<OrderPay, Object>() {
                @Override
                public void onResult(OKR<OrderPay, Object> okr) {

                    if (okr.ok()) {
                        final OrderPay orderPay = okr.getData();
                        // The display price is set on the OrderPay returned by the server and is
                        // empty when no catalogue entry matched.
                        orderPay.setShowPrice(finalShowPrice);

                        listener.onPay(orderPay);
                    } else {
                        callback.payFailed(okr.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            PlatformLog.e(e);
            callback.payFailed("Pay data json decode failed : " + e.getMessage());
        }
    }

}
