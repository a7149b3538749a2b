/*
 * Receives the result of an authorization request made through IWXAPI and passes it on as a local
 * broadcast. onCreate creates an IWXAPI from the static wxAppId and hands it the launching intent.
 * onNewIntent does the same for later intents, and the API then calls back onReq or onResp. onResp
 * maps the response's errCode onto one of three state values, attaches the auth code or the error
 * message, broadcasts the result under WX_LOGIN_ACTION and finishes the activity.
 */
package com.sdk.official.login.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Action of the broadcast sent by onResp; a receiver registered for it reads STATE first and
     * then CODE or MSG, depending on the state.
     */
    public static final String WX_LOGIN_ACTION;
    public static final String WX_LOGIN_ACTION_STATE = "STATE";
    public static final String WX_LOGIN_ACTION_CODE = "CODE";
    public static final String WX_LOGIN_ACTION_MSG = "MSG";
    /**
     * Values of the STATE extra: OK comes with a CODE extra, while FAILED and CANCEL come with a
     * MSG extra.
     */
    public static final int WX_LOGIN_ACTION_OK = 1;
    public static final int WX_LOGIN_ACTION_FAILED = 2;
    public static final int WX_LOGIN_ACTION_CANCEL = 3;

    static {
        WX_LOGIN_ACTION = "WXEntryActivity.wechat.LOGIN_ACTION";
    }

    /**
     * Read in onCreate, so the value it holds when the activity is created is the app id given to
     * createWXAPI.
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
        Log.e("---", String.valueOf(req.openId));
        finish();
    }


    /**
     * errCode values that onResp checks; ERR_AUTH_DENIED has no case of its own, so it falls into
     * the failed branch like any other code besides 0 and -2.
     */
    public static final int ERR_OK = 0;                        // 成功
    public static final int ERR_USER_CANCEL = -2;          // 用户取消
    public static final int ERR_AUTH_DENIED = -4;          // 授权失败

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(getClass().getName(), baseResp.errStr + "---" + baseResp.errCode);
        Log.d(getClass().getName(), baseResp.openId + "**" + baseResp.transaction);
        // The finally block runs finish() whether or not the response is a SendAuth.Resp and even
        // if building or sending the broadcast throws, so the activity closes after every
        // response.
        try {
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp loginResponse = (SendAuth.Resp) baseResp;
                Intent loginIntent = new Intent(WX_LOGIN_ACTION);
                // For example, errCode -2 gives STATE 3 with errStr as MSG, 0 gives STATE 1 with
                // the auth code as CODE, and -4 gives STATE 2 with errStr.
                switch (baseResp.errCode) {
                    case ERR_USER_CANCEL:
                        loginIntent.putExtra(WX_LOGIN_ACTION_STATE, WX_LOGIN_ACTION_CANCEL);
                        loginIntent.putExtra(WX_LOGIN_ACTION_MSG, baseResp.errStr);
                        break;
                    case ERR_OK:
                        loginIntent.putExtra(WX_LOGIN_ACTION_STATE, WX_LOGIN_ACTION_OK);
                        loginIntent.putExtra(WX_LOGIN_ACTION_CODE, loginResponse.code);
                        break;
                    default:
                        loginIntent.putExtra(WX_LOGIN_ACTION_STATE, WX_LOGIN_ACTION_FAILED);
                        loginIntent.putExtra(WX_LOGIN_ACTION_MSG, baseResp.errStr);
                        break;
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(loginIntent);
            }
        } catch (Throwable e) {
            Log.d(getClass().getName(), e.getMessage() == null ? "NullPoint Exception" : e.getMessage());
        } finally {
            finish();
        }

    }


}
