/*
 * Receives the QQ wallet payment result and rebroadcasts it inside the app. The activity hands its
 * launch intent, and any later intent, to the QQ open API, which calls back onOpenResponse. A
 * PayResponseV2 is translated into one of the QQ_PAY_RESULT_* states and sent as a local broadcast
 * on QQ_PAY_ACTION. The activity then finishes, whatever the response type.
 */
package com.sdk.official.pay.qq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.platform.common.PlatformLog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponseV2;

public class QQPayCallbackActivity extends Activity implements IOpenApiListener {

    public static final int QQ_PAY_RESULT_FAILED = -1;
    public static final int QQ_PAY_RESULT_OK = 0;
    public static final int QQ_PAY_RESULT_CANCEL = +1;

    public static final String QQ_PAY_ACTION = QQPayCallbackActivity.class.getSimpleName() + ".qq.PAY_ACTION";
    public static final String QQ_PAY_ACTION_STATE = "STATE";
    /**
     * Must be set before this activity is created, since onCreate passes it to
     * OpenApiFactory.getInstance.
     */
    public static String qqAppId;
    private IOpenApi iOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iOpenApi = OpenApiFactory.getInstance(this, qqAppId);
        iOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Reuses the API object created in onCreate, so a redelivered intent is handled the same
        // way as the first.
        iOpenApi.handleIntent(data, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        if (response instanceof PayResponseV2) {
            PayResponseV2 payResponseV2 = (PayResponseV2) response;
            PlatformLog.d(payResponseV2.retCode + ":" + payResponseV2.retMsg);
            Intent intent = new Intent(QQ_PAY_ACTION);
            // Maps QQ's retCode to this class's states: -1 becomes QQ_PAY_RESULT_CANCEL (+1), 0
            // becomes QQ_PAY_RESULT_OK (0), and any other code, for example -2, becomes
            // QQ_PAY_RESULT_FAILED (-1).
            switch (payResponseV2.retCode) {
                case -1: {
                    intent.putExtra(QQ_PAY_ACTION_STATE, QQ_PAY_RESULT_CANCEL);
                    break;
                }
                case 0: {
                    intent.putExtra(QQ_PAY_ACTION_STATE, QQ_PAY_RESULT_OK);
                    break;
                }
                default: {
                    intent.putExtra(QQ_PAY_ACTION_STATE, QQ_PAY_RESULT_FAILED);
                    break;
                }
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Runs for every response, so a non-payment response closes the activity without
        // broadcasting anything.
        finish();
    }
}
