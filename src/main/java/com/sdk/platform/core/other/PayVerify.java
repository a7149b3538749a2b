/*
 * verify shows a loading dialog and requests the order status. onResult handles each reply and,
 * unless the order has shipped or failed with code -110, requests again 3 seconds later on the
 * main handler until the counter runs out. The counter, order id and dialog are shared by verify
 * and the retries, so each verify call restarts tracking for its order.
 */
package com.sdk.platform.core.other;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.api.Opcode;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.model.bean.OrderStatus;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.LoadingDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Polls the order status until the order is shipped or the retries run out.
 */
public class PayVerify implements OkResultListener<OrderStatus, Object> {
    private final CoreCallback callback;
    /**
     * Orders already reported as paid, so that each order is reported only once.
     */
    private final Set<String> orderSet = new HashSet<>();
    private LoadingDialog loadingDialog;
    /**
     * Attempts remaining; verify resets it to 4, so an order gets at most four status replies
     * before it is reported as failed.
     */
    private int times = 5;
    private String platformOrderId;

    public PayVerify(CoreCallback callback) {
        this.callback = callback;
    }

    public void verify(String platformOrderId) {
        PlatformLog.d("PayVerify verify called orderId=" + platformOrderId);
        PlatformLog.e(new Exception("PayVerify verify stack"));
        this.times = 4;
        this.platformOrderId = platformOrderId;
        showLoading();
        NetPlatform.me().orderStatus(false, platformOrderId, this);
    }

    private void showLoading() {
        // The dialog is created once and reused, so repeated verify calls show the same dialog
        // rather than stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PlatformHolder.getActivity());
            loadingDialog.setMessage(ResKit.getRString("platform_pay_querying"));
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResult(OKR<OrderStatus, Object> okr) {
        String msg = okr.getMsg();
        PlatformLog.d("pay onResult:" + okr.getCode() + " msg:" + okr.getMsg());
        if (okr.ok()) {
            OrderStatus status = okr.getData();
            boolean shipped = status.isShipped();
            boolean sandbox = status.isSandbox();
            String orderId = status.getPlatformOrderId();
            int totalPrice = status.getPlatformTotalPrice();
            PlatformProduct product = status.getPlatformProduct();
            SdkPlatform.api().eventClient(true, "sdk_pay_success", "");
            // A successful reply counts as paid even before shipping; if it is not shipped,
            // control falls through to the retry countdown below.
            if (orderSet.add(orderId)) {
                PlatformHolderDelegate.paySuccess(sandbox, orderId, totalPrice, product);
            }

            if (shipped) {//Product shipped
                PlatformHolderDelegate.midasPaySuccess();
                callback.callback(Opcode.PAY_SUCCESS, new JSONObject(), ResKit.getRString("platform_pay_success"));
                hideLoading();
                return;
            }
        } else {
            // Code -110 ends polling at once with the server message, while any other error code
            // is retried like an unshipped order.
            if (okr.getCode() == -110) {//pay failed
                callback.callback(Opcode.PAY_FAILED, new JSONObject(), okr.getMsg());
                hideLoading();
                return;
            }
        }
        // Reached by an unshipped success or a non -110 error; for example, with times at 1 this
        // reply drops it to 0 and the order is reported as failed with the last message.
        times--;
        if (times <= 0) {
            PlatformHolderDelegate.midasPayFailed(msg);
            // This failure path passes null data, while the other callbacks pass an empty
            // JSONObject.
            callback.callback(Opcode.PAY_FAILED, null, msg);
            SdkPlatform.api().eventClient(true, "sdk_pay_fail", msg);
            hideLoading();
        } else {//every 3 seconds check order status
            PlatformHolder.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reuses this listener, so the next reply comes back to onResult and continues
                    // the same countdown.
                    NetPlatform.me().orderStatus(false, platformOrderId, PayVerify.this);
                }
            }, 3000);
        }
    }
}
