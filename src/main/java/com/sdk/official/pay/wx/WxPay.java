/*
 * Runs a WeChat payment for a platform order and reports the outcome to an OnPayListener. initPay
 * must succeed first: it reads the launcher config, registers the app with the WeChat SDK and
 * listens for the local broadcast that WXPayEntryActivity sends with the result. pay() picks one
 * of three routes. With WeChat installed, "jxvest" channels open a server-provided H5 URL in a
 * WebViewDialog, and all others fetch signed PayReq fields and hand them to WeChat. Without
 * WeChat, it falls back to WxQrPay. onDestroy unregisters the receiver and stops the QR polling.
 */
package com.sdk.official.pay.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.official.base.core.Pay;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.official.pay.wx.activity.WXPayEntryActivity;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPay implements Pay<String>, OkResultListener<PayReq, Object> {

	private IWXAPI iwxapi;
	private Activity activity;
	/**
	 * Last order passed to pay(); the broadcast receiver reports this order's id, so a newer pay()
	 * call replaces whose success is reported.
	 */
	private OrderPay orderPay;
	private WxQrPay wxQrPay;
	private BroadcastReceiver broadcastReceiver;

	private final static String URL_ORDER_WX_APP = "/service-order/client/method/wx-app";
	private final static String URL_ORDER_WX_H5 = "/service-order/client/method/wx-h5";

	@Override
	public String method() {
		return "wx_pay";
	}

	@Override
	public boolean initPay(final Activity activity, Properties conf, Map<String, String> launcherConf, final OnPayListener<String> listener) {
		this.activity = activity;
		String enable = launcherConf.get("wx_pay_enable");
		// parseBoolean gives false for null, so a missing "wx_pay_enable" key disables the method
		// the same way "false" does.
		if (!Boolean.parseBoolean(enable)) {
			PlatformLog.e("wx pay not enable");
			return false;
		}
		String wxAppId = launcherConf.get("wx_app_id");
		if (wxAppId == null) {
			PlatformLog.e("wx_app_id not found");
			return false;
		}
		wxQrPay = new WxQrPay(activity, listener);
		// Stored statically for WXPayEntryActivity, which has no other way to get the app id when
		// WeChat starts it.
		WXPayEntryActivity.wxAppId = wxAppId;
		iwxapi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
		iwxapi.registerApp(wxAppId);

		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 0 = success, 1 = cancelled
				int state = intent.getIntExtra("STATE", -1);
				switch (state) {
					case 0: {
						if (listener != null && orderPay != null) {
							listener.onPaySuccess(orderPay.getPlatformOrderId());
						}
						break;
					}
					case 1: {
						Toaster.makeText(activity, ResKit.getRString("pay_cancel"), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(WXPayEntryActivity.WX_PAY_ACTION);
		LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter);
		return true;
	}

	@Override
	public void pay(OrderPay orderPay) {
		if (iwxapi == null) {
			// iwxapi is only assigned when initPay gets past both config checks, so pay() does
			// nothing after a failed or skipped init.
			return;
		}
		this.orderPay = orderPay;
		SdkPlatform.api().eventClient(true, "sdk_pay_method", "wx");
		PlatformHolderDelegate.payType("wechat");
		String platformOrderId = orderPay.getPlatformOrderId();
		if (iwxapi.isWXAppInstalled()) {
			String channelId = SdkPlatform.param().channelId();
			// Channels whose id starts with "jxvest" pay through a web page rather than the WeChat
			// SDK, even when the app is installed.
			if (channelId.startsWith("jxvest")) {
				String url = URL_ORDER_WX_H5 + "?platformOrderId=" + platformOrderId;
				PlatformHttp.me().get(url, new OkHandler<String, Object>() {
					@Override
					public String onResult(String data) throws JSONException {
						return data;
					}
				}, new OkResultListener<String, Object>() {
					@Override
					public void onResult(OKR<String, Object> okr) {
						if (!okr.ok()) {
							Toaster.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
							return;
						}
						Map<String, String> headers = new HashMap<String, String>();
						// The server's H5 link is loaded with the SDK host as Referer.
						headers.put("Referer", SdkPlatform.param().sdkHost());
						String url = okr.getData();
						final WebViewDialog webViewDialog = new WebViewDialog(activity);
						webViewDialog.loadUrl(url, headers);
						webViewDialog.show();
					}
				});
				return;
			}
			String url = URL_ORDER_WX_APP + "?platformOrderId=" + platformOrderId;
			PlatformHttp.me().get(url, new OkHandler<PayReq, Object>() {
				@Override
				public PayReq onResult(String data) throws JSONException {
					PayReq payReq = new PayReq();
					// getString throws JSONException when any of the seven keys is missing, so a
					// partial response never reaches sendReq.
					JSONObject jsonObject = new JSONObject(data);
					payReq.appId = jsonObject.getString("appId");
					payReq.partnerId = jsonObject.getString("partnerId");
					payReq.prepayId = jsonObject.getString("prepayId");
					payReq.nonceStr = jsonObject.getString("nonceStr");
					payReq.timeStamp = jsonObject.getString("timeStamp");
					payReq.packageValue = jsonObject.getString("packageValue");
					payReq.sign = jsonObject.getString("sign");
					return payReq;
				}
			}, this);
		} else {
			// Without WeChat installed, the order is paid by scanning a QR code; WxQrPay polls the
			// order status and reports success itself.
			wxQrPay.pay(platformOrderId);
		}
	}

	@Override
	public void onDestroy() {
		if (broadcastReceiver != null) {
			// Both fields are null if initPay returned early, so each cleanup is guarded.
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
		}
		if (wxQrPay != null) {
			wxQrPay.onDestroy();
		}
	}

	@Override
	public void onResult(OKR<PayReq, Object> okr) {
		if (!okr.ok()) {
			Toaster.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq payReq = okr.getData();
		// Only starts the payment in WeChat; the result comes back later through the broadcast
		// receiver registered in initPay.
		iwxapi.sendReq(payReq);
	}

}
