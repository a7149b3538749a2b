/*
 * Pays an order by QR code and finds out on its own when the payment is done. pay() fetches the QR
 * image from the server and shows it in a WxQrDialog. A single background thread started in the
 * constructor checks the order status every few seconds, but only while an order id is set and the
 * dialog is showing. A paid status calls the listener and dismisses the dialog, which also ends
 * the polling for that order. onDestroy shuts the thread down.
 */
package com.sdk.official.pay.wx;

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

public class WxQrPay implements Runnable {

	private final static String URL_ORDER_WX_QR = "/service-order/client/method/wx-qr";
	private final Activity activity;
	private final WxQrDialog dialog;
	private final OnPayListener<String> listener;
	private final ScheduledExecutorService scheduledThreadPool;
	/**
	 * Written by pay() on the caller's thread and read by the scheduler thread, hence volatile.
	 */
	private volatile String platformOrderId = null;
	private final static int INTERVAL_SECONDS = 3;

	public WxQrPay(Activity activity, OnPayListener<String> listener) {
		this.scheduledThreadPool = Executors.newScheduledThreadPool(1);
		this.activity = activity;
		this.listener = listener;
		this.dialog = new WxQrDialog(activity);
		// Polling starts at construction rather than in pay(): the first check runs 3 s later, and
		// each later check runs 3 s after the previous one finishes. Until pay() runs, each check
		// returns at once.
		this.scheduledThreadPool.scheduleWithFixedDelay(this, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
	}

	public void pay(String platformOrderId) {
		this.platformOrderId = platformOrderId;
		String url = URL_ORDER_WX_QR + "?platformOrderId=" + platformOrderId;
		PlatformHttp.me().get(url, new OkHandler<String, Object>() {
			@Override
			public String onResult(String data) throws JSONException {
				return data;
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

	/**
	 * Polls the order status while the QR dialog is showing.
	 */
	@Override
	public void run() {
		// Read once, so the order asked about is the one reported paid even if pay sets a new one
		// meanwhile.
		final String orderId = platformOrderId;
		if (orderId == null) {
			return;
		}
		if (!dialog.isShowing()) {
			return;
		}
		try {
			NetPlatform.me().orderStatus(false, orderId, "wechat", new OkResultListener<OrderStatus, Object>() {
				@Override
				public void onResult(OKR<OrderStatus, Object> okr) {
					if (okr.ok() && dialog.isShowing()) {
						// Dismissing the dialog makes later runs return early, so success is
						// reported once per showing of the dialog.
						listener.onPaySuccess(orderId);
						dialog.dismiss();
						return;
					}
				}
			});
		} catch (Exception e) {
			PlatformLog.e(e);
		}
	}

}
