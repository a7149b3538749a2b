/*
 * Implements the Alipay payment method. initPay stores the activity and listener and, only when
 * the ali_pay_enable extra parses as true, builds the QR fallback. pay then chooses one of three
 * routes. When the Alipay app resolves, channels starting with jxvest get a server page shown in a
 * WebViewDialog, and other channels get an order string handed to the Alipay SDK on a worker
 * thread. When the app is absent, the order goes to AliQrPay. Success reaches OnPayListener from
 * the main-looper handler or from the QR poller, and onDestroy stops that poller.
 */
package com.sdk.official.pay.ali;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.official.base.core.Pay;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.other.PlatformHolderDelegate;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.ui.WebViewDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;

public class AliPay implements Pay<String> {

    private static final String URL_ORDER_ALI_APP = "/service-order/client/method/ali-app";
    private static final String URL_ORDER_ALI_H5 = "/service-order/client/method/ali-h5";

    /**
     * Bound to the main looper, so the SDK result produced on the pay thread is handled on the UI
     * thread, where the toasts and listener calls run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private OnPayListener<String> listener;
    private AliQrPay qrPay;

    @Override
    public String method() {
        return "ali_pay";
    }

    /**
     * Must run and return true before pay, because pay reads activity and listener and the
     * fallback route needs qrPay.
     */
    @Override
    public boolean initPay(Activity activity, Properties properties, Map<String, String> extend, OnPayListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
        // Boolean.parseBoolean gives false for a missing key or any text other than true in any
        // case, so the method stays off unless the extra says true.
        boolean isAliPayEnable = Boolean.parseBoolean(extend.get("ali_pay_enable"));
        if (!isAliPayEnable) {
            PlatformLog.e("ali pay not enable");
            return false;
        }
        // The QR helper starts its polling schedule as soon as it is built, so it is only created
        // for an enabled instance.
        qrPay = new AliQrPay(activity, listener);
        return true;
    }

    @Override
    public void pay(OrderPay orderPay) {
        SdkPlatform.api().eventClient(true, "sdk_pay_method", "ali");
        PlatformHolderDelegate.payType("alipay");
        // Captured by the callbacks below and passed to onPaySuccess, so the listener gets back
        // the same id it supplied.
        final String platformOrderId = orderPay.getPlatformOrderId();
        if (isAliPayInstalled(activity)) {
            if (SdkPlatform.param().channelId().startsWith("jxvest")) { // jxvest channels pay through the H5 page
                // The OkHandler passes the body through unchanged; on success it is treated as
                // page markup, not as a URL.
                PlatformHttp.me().get(URL_ORDER_ALI_H5 + "?platformOrderId=" + platformOrderId, new OkHandler<String, Object>() {
                    @Override
                    public String onResult(String response) throws JSONException {
                        return response;
                    }
                }, new OkResultListener<String, Object>() {
                    @Override
                    public void onResult(OKR<String, Object> okr) {
                        // A failed request only shows the server message: no payment UI opens and
                        // the listener is not called.
                        if (!okr.ok()) {
                            Toaster.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String res = okr.getData();
                        WebViewDialog dialog = new WebViewDialog(activity);
                        // Loaded with an Alipay base URL, so relative links in the returned markup
                        // resolve against that host.
                        dialog.loadDataWithBaseURL("https://mapi.alipay.com/", res);
                        dialog.show();
                    }
                });
            } else {
                // On this route the body is the order string that PayTask takes, again passed
                // through unchanged.
                PlatformHttp.me().get(URL_ORDER_ALI_APP + "?platformOrderId=" + platformOrderId, new OkHandler<String, Object>() {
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
                        final String res = okr.getData();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                // payV2 is a synchronous call that returns only when the payment
                                // ends, which is why it runs on payThread rather than in this
                                // callback.
                                Map<String, String> result = alipay.payV2(res, true);

                                // Only these three strings leave the pay thread; they are captured
                                // by the Runnable posted to the handler.
                                final String resultStatus = result.get("resultStatus");
                                final String msg = result.get("memo");
                                final String detail = result.get("result");

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status 6001 is treated as a cancel: it is logged only,
                                        // with no toast and no listener call.
                                        if ("6001".equals(resultStatus)) {
                                            PlatformLog.d("Ali Pay Cancel");
                                            return;
                                        }
                                        // Only 9000 counts as success. Any other status logs the
                                        // detail string and shows memo when it is non-empty,
                                        // without telling the listener.
                                        if ("9000".equals(resultStatus)) {
                                            listener.onPaySuccess(platformOrderId);
                                        } else {
                                            PlatformLog.e(detail);
                                            if (!TextUtils.isEmpty(msg)) {
                                                Toaster.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            }
                        };
                        // A new thread is started for each payment and nothing joins or cancels
                        // it.
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
            }
        } else {
            // Without the app the QR route is used. It relies on initPay having returned true,
            // since qrPay is created only there.
            qrPay.pay(platformOrderId);
        }
    }

    @Override
    public void onDestroy() {
        // qrPay is null when initPay returned false, and the guard keeps onDestroy callable in
        // that case.
        if (qrPay != null) {
            qrPay.onDestroy();
        }
    }

    /**
     * Detects Alipay by asking the package manager whether any activity handles the alipays scheme
     * URI. A null component means none, and any exception while parsing or resolving is reported
     * as not installed.
     */
    public static boolean isAliPayInstalled(Context context) {
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent aliPayIntent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = aliPayIntent.resolveActivity(context.getPackageManager());
            return componentName != null;
        } catch (Exception e) {
            return false;
        }
    }

}
