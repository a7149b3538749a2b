/*
 * Shows a payment sheet that lists the pay methods for one order and starts the chosen method's
 * payment. update must supply the order first; taps are ignored until it has. The dialog tracks
 * how long its window was out of focus. When focus comes back after more than six seconds, it asks
 * the server for the order status and reports success if the dialog is still open. Back and
 * outside taps cannot cancel it; only the close button reports a cancel.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.mainland.model.entity.PayMethod;
import com.sdk.mainland.view.adapter.PayAdapter;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.official.mainland.R;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.OrderStatus;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.text.DecimalFormat;
import java.util.List;

public class OfficialPayDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /**
     * The minimum time away, in milliseconds, before a return of focus triggers an order status
     * check.
     */
    private static final int INTERVAL_MS = 6 * 1000;

    private final TextView nameTextView;
    private final TextView priceTextView;
    private final PayAdapter payAdapter = new PayAdapter();
    private final OnPayListener<String> listener;
    private OrderPay orderPay;
    /**
     * Time of the last focus loss, or of show(); it is compared with the time focus returns.
     */
    private long lastLostFocusTime = 0;

    public OfficialPayDialog(Activity context, List<PayMethod<String>> list, final OnPayListener<String> listener) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.official_dialog_pay);
        this.listener = listener;

        // title
        HeaderLayoutHelper helper = new HeaderLayoutHelper(findViewById(R.id.root));
        helper.setTitle(R.string.pay_title);
        helper.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPayCancel();
                dismiss();
            }
        });

        // product
        nameTextView = findViewById(R.id.text_name);
        priceTextView = findViewById(R.id.text_price);

        ListView listView = findViewById(R.id.list_pay);
        listView.setOnItemClickListener(this);

        listView.setAdapter(payAdapter);
        payAdapter.update(list);
    }

    public void update(OrderPay orderPay) {
        // update
        this.orderPay = orderPay;

        // product
        String product = orderPay.getPlatformProduct().getProductName() + "x" + orderPay.getPlatformQuantity();
        // total
        int totalPrice = orderPay.getPlatformTotalPrice();
        nameTextView.setText(product);
        // The total is in hundredths, so 1999 is shown as 19.99 and 5 as 0.05, after the fixed
        // prefix character.
        priceTextView.setText("\uffe5" + new DecimalFormat("#0.00").format(totalPrice / 100.0));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Object item = payAdapter.getItem(position);
        // Nothing happens until update has supplied an order.
        if (item instanceof PayMethod && orderPay != null) {
            ((PayMethod<?>) item).getPay().pay(orderPay);
        }
    }

    @Override
    public void show() {
        super.show();
        // Counting from show means the focus gained right after opening counts as a short interval
        // and does not query the server.
        lastLostFocusTime = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // when HasFocus check time
            long interval = System.currentTimeMillis() - lastLostFocusTime;
            // For example, losing focus at 0 ms and regaining it at 7000 ms gives 7000 > 6000, so
            // the status is checked; an absence of 3000 ms is ignored, and so is any return before
            // update has supplied an order.
            if (interval > INTERVAL_MS && orderPay != null) {
                PlatformLog.d("Lost Focus more than " + INTERVAL_MS + " , diff : " + interval);
                final String orderId = orderPay.getPlatformOrderId();
                NetPlatform.me().orderStatus(true, orderId, new OkResultListener<OrderStatus, Object>() {
                    @Override
                    public void onResult(OKR<OrderStatus, Object> okr) {
                        // A success result that arrives after the dialog has closed is dropped, so
                        // a closed sheet reports nothing.
                        if (okr.ok() && isShowing()) {
                            listener.onPaySuccess(orderId);
                        }
                    }
                });
            }
        } else {
            lastLostFocusTime = System.currentTimeMillis();
        }
    }
}
