/*
 * Receives the result of a WeChat payment and passes it on as a local broadcast under
 * WX_PAY_ACTION with a STATE extra: 0 paid, 1 cancelled, -1 failed. The activity finishes after
 * every response.
 */
package com.sdk.official.pay.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WX_PAY_ACTION = "WXPayEntryActivity.wechat.PAY_ACTION";

    /**
     * Set by WxPay.initPay before WeChat can start this activity.
     */
    public static String wxAppId;

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent(WX_PAY_ACTION);
        intent.putExtra("STATE", baseResp.errCode == 0 ? 0 : (baseResp.errCode == -2 ? 1 : -1));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
