/*
 * Builds the list of payment methods that load and initialize, hands it to the payment dialog, and
 * relays each payment result to the caller's listener. pay first checks the order's identity
 * status with the server and opens the dialog only when the check passes. The manager listens to
 * every payment method itself, so that successes can be deduplicated before they are forwarded.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.view.View;

import com.sdk.mainland.dialog.OfficialPayDialog;
import com.sdk.mainland.manager.PayManager;
import com.sdk.mainland.model.entity.PayMethod;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.base.core.Pay;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.official.mainland.R;
import com.sdk.official.pay.ali.AliPay;
import com.sdk.official.pay.qq.QQPay;
import com.sdk.official.pay.wx.WxPay;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class OnPayManagerImpl implements PayManager, OnPayListener<String> {
    private final OfficialPayDialog payDialog;
    private final OnPayListener<String> payListener;
    private final List<PayMethod<String>> methods = new ArrayList<>();
    /**
     * Holds payment data already reported as successful. The set is never cleared, so each
     * distinct value is forwarded at most once while the manager exists.
     */
    private final Set<String> paidSet = new HashSet<>();

    public OnPayManagerImpl(Activity activity, Properties properties, Map<String, String> remoteParams, OnPayListener<String> payListener) {
        this.payListener = payListener;
        Pay<String> wxPay = newInstance(R.string.pay_way_wx);
        Pay<String> aliPay = newInstance(R.string.pay_way_ali);
        Pay<String> qqPay = newInstance(R.string.pay_way_qq);
        // Methods are added in the order AliPay, WxPay, QQPay whatever order they were created in,
        // and a null instance is left out.
        if (aliPay != null) {
            methods.add(new PayMethod<String>(R.drawable.ic_pay_ali, R.string.pay_way_ali, R.string.pay_way_ali_desc, aliPay));
        }
        if (wxPay != null) {
            methods.add(new PayMethod<String>(R.drawable.ic_pay_wx, R.string.pay_way_wx, R.string.pay_way_wx_desc, wxPay));
        }
        if (qqPay != null) {
            methods.add(new PayMethod<String>(R.drawable.ic_pay_qq, R.string.pay_way_qq, R.string.pay_way_qq_desc, qqPay));
        }
        // Methods whose initPay returns false are removed through the iterator, which avoids a
        // ConcurrentModificationException, before the dialog gets the list.
        Iterator<PayMethod<String>> iterator = methods.iterator();
        while (iterator.hasNext()) {
            PayMethod<String> method = iterator.next();
            if (!method.getPay().initPay(activity, properties, remoteParams, this)) {
                iterator.remove();
            }
        }
        payDialog = new OfficialPayDialog(activity, methods, this);
    }

    @Override
    public void pay(long userId, String token, final OrderPay orderPay) {
        // A failed status check shows the server message and reports a cancel once it is
        // acknowledged, so the dialog never opens.
        NetAccount.identityStatus(userId, token, orderPay.getPlatformOrderId(), new OkResultListener<Integer, Object>() {
            @Override
            public void onResult(OKR<Integer, Object> okr) {
                if (okr.ok()) {
                    payDialog.update(orderPay);
                    payDialog.show();
                    SdkPlatform.api().eventClient(true, "sdk_pay_show", "");
                } else {
                    MsgDialog.show(okr.getMsg(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPayCancel();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        for (PayMethod<String> method : methods) {
            method.getPay().onDestroy();
        }
    }

    /**
     * Maps a pay-way string resource to its Pay class; an unknown resource gives null.
     */
    private Pay<String> newInstance(int stringRes) {
        try {
            if (R.string.pay_way_wx == stringRes) {
                return new WxPay();
            } else if (R.string.pay_way_ali == stringRes) {
                return new AliPay();
            } else if (R.string.pay_way_qq == stringRes) {
                return new QQPay();
            } else {
                return null;
            }
        } catch (Error e) {
            PlatformLog.e(e.toString());
        }
        return null;
    }

    @Override
    public void onPaySuccess(String data) {
        // For example, two onPaySuccess calls with "A" dismiss the dialog and notify the listener
        // once, because the second add returns false. Failures and cancels are forwarded every
        // time.
        if (paidSet.add(data)) {
            payDialog.dismiss();
            payListener.onPaySuccess(data);
        }
    }

    @Override
    public void onPayFailed(String data) {
        payListener.onPayFailed(data);
    }

    @Override
    public void onPayCancel() {
        payListener.onPayCancel();
    }
}
