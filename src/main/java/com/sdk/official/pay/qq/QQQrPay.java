/*
 * Runs the QR-code fallback for QQ Wallet. pay fetches a Base64 QR image for the order and shows
 * it in QqQrDialog, and a one-thread scheduler created with the object polls the order status with
 * the QQWallet type. Polling and pay share the order id and the dialog. A query runs only after
 * pay has set an id and while the dialog is visible, and an ok status calls onPaySuccess and
 * dismisses the dialog. The scheduler lives until onDestroy.
 */
package com.sdk.official.pay.qq;

import android.app.Activity;
import android.widget.Toast;

import com.sdk.official.base.listener.OnPayListener;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.model.bean.OrderStatus;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class QQQrPay implements Runnable {

    private static final String URL_ORDER_QQ_QR = "/service-order/client/method/qq-qr";
    private final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
    private static final int INTERVAL_SECONDS = 3;

    /**
     * pay writes this on one thread and run reads it on the scheduler thread, hence volatile.
     */
    private volatile String platformOrderId = null;

    private final Activity activity;
    private final OnPayListener<String> listener;
    private final QqQrDialog dialog;

    public QQQrPay(Activity activity, OnPayListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new QqQrDialog(activity);
        // Scheduling starts here, not in pay. The first run comes 3 seconds after construction,
        // then 3 seconds after each run ends.
        scheduledThreadPool.scheduleWithFixedDelay(this, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public void pay(String platformOrderId) {
        this.platformOrderId = platformOrderId;
        PlatformHttp.me().get(URL_ORDER_QQ_QR + "?platformOrderId=" + platformOrderId, new OkHandler<String, Object>() {
            @Override
            public String onResult(String response) throws JSONException {
                return response;
            }
        }, new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okr) {
                // A failed request shows the server message in a long toast and leaves the dialog
                // closed, so the poller never queries this order.
                if (!okr.ok()) {
                    Toaster.makeText(activity, okr.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }
                String data = okr.getData();
                dialog.setData(data);
                dialog.show();
            }
        });
    }

    public void onDestroy() {
        scheduledThreadPool.shutdown();
    }

    @Override
    public void run() {
        // Read once, so the order asked about is the one reported paid even if pay sets a new one
        // meanwhile.
        final String orderId = platformOrderId;
        if (orderId == null) {
            return;
        }
        // Closing the dialog pauses the queries, and showing it again through another pay call
        // resumes them.
        if (!dialog.isShowing()) {
            return;
        }
        try {
            NetPlatform.me().orderStatus(false, orderId, "QQWallet", new OkResultListener<OrderStatus, Object>() {
                @Override
                public void onResult(OKR<OrderStatus, Object> okr) {
                    if (okr.ok() && dialog.isShowing()) {
                        listener.onPaySuccess(orderId);
                        // After the dismiss, the next run returns early, which stops further
                        // reports for this order.
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // Caught so that one failing call does not cancel the fixed-delay schedule and stop
            // all later checks.
            PlatformLog.e(e);
        }
    }
}
