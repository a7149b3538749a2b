/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK), a billing service that stays unpaid: payV2
 * answers at once, on the calling thread, with resultStatus "6001" (the user left the payment), a memo
 * naming the order's out_trade_no and an empty result.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment cancelled by the user: " + outTradeNo(orderInfo));
        result.put("result", "");
        return result;
    }

    // The order string is "k=v&..." with its biz_content JSON carrying out_trade_no.
    private static String outTradeNo(String orderInfo) {
        try {
            String biz = Uri.parse("?" + orderInfo).getQueryParameter("biz_content");
            return new JSONObject(biz).optString("out_trade_no");
        } catch (Exception e) {
            return "";
        }
    }
}
