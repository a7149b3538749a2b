/*
 * Checks product prices and the pay flow as the game sees them through the bridge, against the
 * test backend. The pay lock and the Alipay QR status poll run on the real clock, so these tests
 * sleep. waitPayLock measures from the start field, which is set when the test instance is built.
 * sheetRows reads each row of the pay-method list and opens one, and later steps read the views
 * that row brings up.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.mainland.dialog.OfficialPayDialog;
import com.sdk.official.base.listener.OnPayListener;
import com.sdk.official.mainland.R;
import com.sdk.official.pay.ali.AliQrPay;
import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.platform.model.bean.OrderPay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 18 products and 19 pay. */
public class PayJobTest extends GameTestBase {

    /** When the test began; the ApiImpl (and its 4 s pay lock) was built just before. */
    private final long start = System.currentTimeMillis();

    /** Waits out the pay lock's first 4 s (SyncLock, real clock). */
    private void waitPayLock() throws InterruptedException {
        // Sleeps until 4.2 s after start, 200 ms past the lock, or not at all if that time has
        // passed; if login took 1.5 s, it sleeps about 2.7 s.
        Thread.sleep(Math.max(0, start + 4200 - System.currentTimeMillis()));
    }

    /** Opens the pay sheet's row at this position, and returns the names the sheet lists. */
    private List<String> sheetRows(int open) {
        ListView list = view("list_pay");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(id("text_name"))).getText().toString());
            // Only the row at position open is clicked; a position outside the list clicks none
            // and just returns the names.
            if (i == open) list.performItemClick(row, i, i);
        }
        idle();
        return names;
    }

    @Test
    public void productsCarryTheBackendPrices() throws Exception {
        initGame();
        UeBridgeActivity.products();
        JSONArray products = await("PRODUCTS").getJSONArray("data");
        JSONArray expected = GameDataJobTest.data("products.json");
        assertEquals(expected.length(), products.length());
        for (int i = 0; i < expected.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            assertEquals(expected.getJSONObject(i).getString("gameProductId"), p.getString("productId"));
            assertEquals(expected.getJSONObject(i).getString("productName"), p.getString("productName"));
            // The backend's productPrice is divided by 100, so 600 becomes 6.0.
            assertEquals(expected.getJSONObject(i).getInt("productPrice") / 100.0, p.getDouble("productRealPrice"), 0);
            // The display string is ￥ followed by the double's own text, so 6.0 shows as ￥6.0.
            assertEquals("￥" + p.getString("productRealPrice"), p.getString("productPrice"));
        }
    }

    @Test
    public void anOrderExtraValueThatIsMissingReadsAsZero() {
        OrderPay order = OrderPay.parse("{\"jsonObject\":{\"level\":12}}");
        assertEquals(12, order.getInt("level"));
        // A key absent from the extra object reads as 0, for int and long alike.
        assertEquals(0, order.getInt("vip"));
        assertEquals(0, order.getLong("vip"));
    }

    @Test
    public void demoOrderShowsTheEnabledMethods_AliQrStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        remoteParam("one_key_login_enable", "false");
        // With QQ pay off, the sheet lists only Alipay and WeChat, in that order.
        remoteParam("qq_pay_enable", "false");
        initGame();
        loginByPhone("13800001919");
        waitPayLock();
        UeBridgeActivity.pay("DEMO-1");
        idle();
        assertEquals("60 Gemsx1", ((TextView) view("text_name")).getText().toString());
        assertEquals("￥6.00", ((TextView) view("text_price")).getText().toString());
        // Row 0 is Alipay, and opening it shows the QR image checked below.
        assertEquals(Arrays.asList(activity.getString(R.string.pay_way_ali), activity.getString(R.string.pay_way_wx)),
                sheetRows(0));
        JSONObject order = server.orders().get(0);
        // The bridge got only the demo id, yet the order the backend recorded names game product
        // 1.
        assertEquals("1", order.getJSONObject("platformProduct").getString("gameProductId"));
        assertNotNull(((ImageView) view("image_qr")).getDrawable());

        Thread.sleep(3500); // the QR's status poll (every 3 s) finds the order unpaid
        idle();
        assertNull(last("PAY_SUCCESS"));
        // two status queries in flight at once, as when answers are slower than the poll, report
        // the order paid once
        List<Object> paid = new ArrayList<>();
        // A separate AliQrPay with its own listener lets the test drive status queries by hand
        // through run.
        AliQrPay qr = new AliQrPay(activity, new OnPayListener<Object>() {
            public void onPayCancel() {
            }

            public void onPayFailed(String msg) {
            }

            public void onPaySuccess(Object orderId) {
                paid.add(orderId);
            }
        });
        qr.pay(order.getString("platformOrderId"));
        idle();
        server.markPaid(order.getString("platformOrderId"));
        // The order is paid before either query, so both see it paid, and still the listener must
        // get the order id only once.
        qr.run();
        qr.run();
        idle();
        qr.onDestroy();
        assertEquals(List.of(order.getString("platformOrderId")), paid);
        // With the order now paid, the game is told of the payment with the platform's success
        // message.
        assertEquals(activity.getString(com.sdk.platform.R.string.platform_pay_success), await("PAY_SUCCESS").getString("msg"));
    }

    @Test
    public void payBeforeLoginFails_ASecondWithin4sIsFrequent_ClosingTheSheetAfterTheWxQrCancels() throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.pay("{\"productId\":\"2\"}");
        assertEquals("Not login yet, please login first", await("PAY_FAILED").getString("msg"));

        loginByPhone("13800002020");
        waitPayLock();
        // Dropping earlier callbacks makes last refer only to the two calls below.
        results.clear();
        UeBridgeActivity.pay("{\"productId\":\"2\"}");
        // The second call comes within the 4 s lock of the first, so it fails as too frequent
        // while the first goes on to the sheet.
        UeBridgeActivity.pay("{\"productId\":\"2\"}");
        idle();
        assertEquals(activity.getString(com.sdk.platform.R.string.platform_operation_frequent), last("PAY_FAILED").getString("msg"));
        // QQ pay is on here, giving three rows, and row 1 opens the WeChat QR.
        assertEquals(3, sheetRows(1).size());
        assertNotNull(((ImageView) view("image_qr")).getDrawable());
        // Back leaves the QR for the sheet, then close shuts the sheet, which the game hears as a
        // cancel.
        click("btn_title_back");
        click("btn_header_close");
        assertEquals(activity.getString(com.sdk.platform.R.string.platform_pay_cancel), await("PAY_CANCEL").getString("msg"));
        assertEquals(3000, server.orders().get(0).getInt("platformTotalPrice"));
        assertNull(last("PAY_SUCCESS"));
    }

    @Test
    public void aSheetShownBeforeItsOrderTakesFocusBackAfterSixSeconds() throws Exception {
        startGame();
        OfficialPayDialog sheet = new OfficialPayDialog(activity, new ArrayList<>(), null);
        sheet.show();
        // Losing focus and regaining it more than 6 s later must leave the sheet showing.
        sheet.onWindowFocusChanged(false);
        Thread.sleep(6100);
        sheet.onWindowFocusChanged(true);
        assertTrue(sheet.isShowing());
    }
}
