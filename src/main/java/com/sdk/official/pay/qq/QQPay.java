/*
 * Implements the QQ Wallet payment method. initPay needs the qq_pay_enable extra to be true and a
 * qq_app_id. It then builds the QR fallback, the QQ open API and a local broadcast receiver that
 * turns QQPayCallbackActivity results into listener calls or a cancel toast. pay chooses by
 * whether mobile QQ is installed and supports pay_v2: jxvest channels open a server URL in a
 * WebViewDialog, other channels fetch PayApiV2 fields and pass them to execApi, and otherwise
 * QQQrPay shows a QR code. The app route reports success only through the broadcast, which is why
 * the current orderPay is kept in a field.
 */
package com.sdk.official.pay.qq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.official.base.core.Pay;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.official.pay.qq.activity.QQPayCallbackActivity;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.other.PlatformHolderDelegate;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.ui.WebViewDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApiV2;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doubles as the OkResultListener for the app route, so the parsed PayApiV2 arrives in onResult at
 * the end of this class.
 */
public class QQPay implements Pay<String>, OkResultListener<PayApiV2, Object> {

    private static final String URL_ORDER_QQ_H5 = "/service-order/client/method/qq-h5";
    private static final String URL_ORDER_QQ_APP = "/service-order/client/method/qq-app";
    private IOpenApi iOpenApi;
    private Activity activity;
    private BroadcastReceiver broadcastReceiver;
    private QQQrPay qqQrPay;
    /**
     * The last order passed to pay. The receiver reads it when a success broadcast arrives, so a
     * later pay replaces the id that gets reported.
     */
    private OrderPay orderPay;

    @Override
    public String method() {
        return "qq_pay";
    }

    @Override
    public boolean initPay(Activity activity, Properties properties, Map<String, String> extend, OnPayListener<String> listener) {
        this.activity = activity;
        // parseBoolean gives false for a missing key, so the method stays off unless the extra is
        // true.
        boolean isQqPayEnable = Boolean.parseBoolean(extend.get("qq_pay_enable"));
        if (!isQqPayEnable) {
            PlatformLog.e("qq pay not enable");
            return false;
        }
        String appId = extend.get("qq_app_id");
        // Only a missing key is rejected; an empty id passes on.
        if (appId == null) {
            PlatformLog.e("qq_app_id not found");
            return false;
        }
        qqQrPay = new QQQrPay(activity, listener);
        // Shared through a static field of QQPayCallbackActivity. It is set before the API is
        // created and before any pay call.
        QQPayCallbackActivity.qqAppId = appId;
        iOpenApi = OpenApiFactory.getInstance(activity, appId);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // STATE defaults to -1 when absent. Only 0 (success, reported with the current
                // order id) and 1 (cancel toast) act; any other value is ignored.
                int state = intent.getIntExtra(QQPayCallbackActivity.QQ_PAY_ACTION_STATE, -1);

                switch (state) {
                    case QQPayCallbackActivity.QQ_PAY_RESULT_OK:
                        // A success broadcast that arrives before any pay call has no order to
                        // report and is dropped.
                        if (listener != null && orderPay != null) {
                            listener.onPaySuccess(orderPay.getPlatformOrderId());
                        }
                        break;
                    case QQPayCallbackActivity.QQ_PAY_RESULT_CANCEL:
                        Toaster.makeText(activity, ResKit.getRString("pay_cancel"), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter(QQPayCallbackActivity.QQ_PAY_ACTION);
        // Registered with LocalBroadcastManager, so it only receives broadcasts sent inside this
        // app process; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter);
        return true;
    }

    @Override
    public void pay(OrderPay orderPay) {
        // iOpenApi is null when initPay failed or was not called, and pay then returns with no
        // toast and no listener call.
        if (iOpenApi == null) {
            return;
        }
        this.orderPay = orderPay;
        SdkPlatform.api().eventClient(true, "sdk_pay_method", "qq");
        PlatformHolderDelegate.payType("QQWallet");
        final String platformOrderId = orderPay.getPlatformOrderId();
        boolean isMobileQQInstalled = iOpenApi.isMobileQQInstalled();
        // Both checks must pass. An installed QQ without pay_v2 support also falls back to the QR
        // code.
        boolean isMobileQQSupportApi = iOpenApi.isMobileQQSupportApi("pay_v2");
        if (isMobileQQInstalled && isMobileQQSupportApi) {
            if (SdkPlatform.param().channelId().startsWith("jxvest")) { // jxvest channels pay through the H5 page
                PlatformHttp.me().get(URL_ORDER_QQ_H5 + "?platformOrderId=" + platformOrderId, new OkHandler<String, Object>() {
                    @Override
                    public String onResult(String response) throws JSONException {
                        return response;
                    }
                }, new OkResultListener<String, Object>() {
                    @Override
                    public void onResult(OKR<String, Object> okr) {
                        if (!okr.ok()) {
                            Toaster.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, String> headers = new HashMap<>();
                        // On this route the body is a URL rather than markup, and it is loaded
                        // with a Referer header set to the SDK host from the platform parameters.
                        headers.put("Referer", SdkPlatform.param().sdkHost());
                        String url = okr.getData();
                        WebViewDialog dialog = new WebViewDialog(activity);
                        dialog.loadUrl(url, headers);
                        dialog.show();
                    }
                });
            } else {
                PlatformHttp.me().get(URL_ORDER_QQ_APP + "?platformOrderId=" + platformOrderId, new OkHandler<PayApiV2, Object>() {
                    @Override
                    public PayApiV2 onResult(String response) throws JSONException {
                        // Every key must be present, because getString throws JSONException for a
                        // missing one and parsing stops there.
                        PayApiV2 payApiV2 = new PayApiV2();
                        JSONObject jsonObject = new JSONObject(response);
                        payApiV2.appId = jsonObject.getString("appId");
                        payApiV2.partnerId = jsonObject.getString("partnerId");
                        payApiV2.prepayId = jsonObject.getString("prepayId");
                        payApiV2.nonceStr = jsonObject.getString("nonceStr");
                        payApiV2.timeStamp = jsonObject.getString("timeStamp");
                        payApiV2.packageValue = jsonObject.getString("packageValue");
                        payApiV2.sign = jsonObject.getString("sign");
                        payApiV2.qqSign = jsonObject.getString("qqSign");
                        payApiV2.qqSignType = jsonObject.getString("qqSignType");
                        payApiV2.packageName = jsonObject.getString("packageName");
                        payApiV2.callbackScheme = jsonObject.getString("callbackScheme");
                        return payApiV2;
                    }
                }, this);
            }
        } else {
            // qqQrPay exists whenever iOpenApi does, since initPay creates both after the same
            // checks.
            qqQrPay.pay(platformOrderId);
        }
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            // Unregisters through the stored activity, the same context used to register.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }
        if (qqQrPay != null) {
            qqQrPay.onDestroy();
        }
    }

    @Override
    public void onResult(OKR<PayApiV2, Object> okr) {
        if (!okr.ok()) {
            Toaster.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        PayApiV2 payApi = okr.getData();
        iOpenApi.execApi(payApi);
    }
}
