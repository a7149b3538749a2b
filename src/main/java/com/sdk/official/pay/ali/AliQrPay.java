/*
 * Runs the QR-code fallback for Alipay. pay asks the server for a QR image of the order and shows
 * it in AliQrDialog, while a one-thread scheduler started in the constructor checks the order
 * status every few seconds. The poller and pay share platformOrderId and the dialog, and a check
 * happens only while an order is set and the dialog is showing. An ok status tells the listener
 * and closes the dialog, and onDestroy stops the scheduler.
 */
package com.sdk.official.pay.ali;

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

public class AliQrPay implements Runnable {

    private static final String URL_ORDER_ALI_QR = "/service-order/client/method/ali-qr";
    /**
     * One thread that is alive from construction until onDestroy, even while no order is pending.
     */
    private final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
    private static final int INTERVAL_SECONDS = 3;

    /**
     * pay writes this on the caller's thread and run reads it on the scheduler thread, hence
     * volatile.
     */
    private volatile String platformOrderId = null;

    private final Activity activity;
    private final OnPayListener listener;
    private final AliQrDialog dialog;

    public AliQrPay(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new AliQrDialog(activity);
        // The first run comes 3 seconds after construction, then each run comes 3 seconds after
        // the previous one returns. Since orderStatus answers through a callback, runs land near
        // t=3, 6, 9.
        scheduledThreadPool.scheduleWithFixedDelay(this, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public void pay(String platformOrderId) {
        // Set before the request, so the poller can match the order as soon as the dialog appears.
        this.platformOrderId = platformOrderId;
        PlatformHttp.me().get(URL_ORDER_ALI_QR + "?platformOrderId=" + platformOrderId, new OkHandler<String, Object>() {
            @Override
            public String onResult(String response) throws JSONException {
                return response;
            }
        }, new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okr) {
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
        // A dismissed or never-shown dialog skips the query, so closing it, by back button or
        // after success, ends polling for that order.
        if (!dialog.isShowing()) {
            return;
        }
        // The catch keeps an exception from ending the schedule, because scheduleWithFixedDelay
        // suppresses all later runs once a run throws.
        try {
            NetPlatform.me().orderStatus(false, orderId, "alipay", new OkResultListener<OrderStatus, Object>() {
                @Override
                public void onResult(OKR<OrderStatus, Object> okr) {
                    // Any ok answer counts as paid; the OrderStatus data itself is not read. An answer
                    // that comes after another closed the dialog is dropped, so overlapping queries
                    // report the order once.
                    if (okr.ok() && dialog.isShowing()) {
                        listener.onPaySuccess(orderId);
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }
}
