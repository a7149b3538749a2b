/*
 * Drives account flows end to end under Robolectric: QR login in both directions, real-name checks
 * with the minor notice and heartbeats, account deletion with its revocation, and the float ball.
 * Each test calls a UeBridgeActivity entry point, lets the main looper run, acts on the dialog on
 * screen through view ids, and then checks the toasts, the events delivered to the game and the
 * state the test server keeps for each account. The server, the activity and the helpers such as
 * click, dialog, await and waitUntil are inherited from GameTestBase.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.sdk.mainland.dialog.RealNameDialog;
import com.sdk.mainland.model.db.DbHelper;
import com.sdk.official.base.helper.LoginDataHelper;
import com.sdk.official.login.qr.QrShowDialog;
import com.sdk.official.login.qr.QrcodeScanActivity;
import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.platform.network.okhttp.OKR;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;

/** Jobs 10 (QR shown here), 11 (scan to authorize), 12 (real name, minor heartbeat), 14 (deletion), 31 (float ball). */
public class AccountJobTest extends GameTestBase {

    @Test
    public void qrShownHereLogsInOnceAnotherAccountAuthorizesIt() throws Exception {
        // This remote parameter is set before initGame, so the game starts with that value.
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.login();
        idle();
        ((CheckBox) view("checkbox_privacy")).setChecked(true);
        click("qr_button");
        assertTrue(view("image_qr").isShown());
        assertFalse(view("button_timeout").isShown());
        // The server expires the uuid on screen, and the dialog's polling must then show the
        // timeout button within the wait bound.
        server.qrExpire(server.qrUuid());
        assertTrue(waitUntil(() -> view("button_timeout").isShown(), 100));
        String expired = server.qrUuid();
        // Pressing the timeout button asks the server for a fresh code, so the uuid changes and a
        // new image is drawn.
        click("button_timeout");
        String uuid = server.qrUuid();
        assertNotEquals(expired, uuid);
        assertNotNull(((ImageView) view("image_qr")).getDrawable());
        assertFalse(view("button_timeout").isShown());
        assertEquals("waiting", server.qrStatus(uuid));
        JSONObject other = server.signIn("13900002222");
        // The code is authorized with the credentials of a second account, which is why the login
        // result must carry that account's userId.
        server.qrAuthorize(uuid, other.getLong("openId"), other.getString("openToken"));
        // two polls in flight at once, as when answers are slow, log in once
        QrShowDialog qr = (QrShowDialog) dialog();
        qr.run();
        qr.run();
        // the dialog's poll logs the other account in; it has no real name yet on this backend
        assertTrue(waitUntil(() -> dialog() != null && dialog().findViewById(id("edit_id_card")) != null, 200));
        realName("110101199001011234");
        JSONObject login = await("LOGIN_SUCCESS");
        assertEquals(server.account(other.getLong("openId")).getString("userId"),
                login.getJSONObject("data").getString("userId"));
        // a QR login is not kept as a saved account
        assertTrue(DbHelper.me().getList().isEmpty());
        // Exactly one success event confirms that the two overlapping polls produced a single
        // login.
        assertEquals(1, server.events().stream().filter(e -> "sdk_qrcode_slave_login_success".equals(e.optString("eventKey"))).count());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningTheQrImageOfALoginAuthorizesIt() throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        loginByPhone("13800003333");
        UeBridgeActivity.qrLogin();
        idle();
        // After a phone login, qrLogin opens the scan screen, and the test reads that intent to
        // start the activity itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrcodeScanActivity.class.getName(), started.getComponent().getClassName());
        QrcodeScanActivity scan = Robolectric.buildActivity(QrcodeScanActivity.class, started).setup().get();
        JSONObject qr = server.qrGenerate();
        File png = File.createTempFile("login-qr", ".png");
        // The server's code field is hex text; its bytes are written out as a PNG file so that the
        // gallery path can decode it.
        Files.write(png.toPath(), HexFormat.of().parseHex(qr.getString("code")));
        scan.findViewById(id("btn_pick")).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is delivered back with the PNG's file URI, as a gallery would return it.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        // Reading the image marks the code as scanned; only the confirm button moves it to
        // authorized and closes the scan screen.
        assertEquals("scanned", server.qrStatus(qr.getString("uuid")));
        click("confirm_button");
        assertEquals("authorized", server.qrStatus(qr.getString("uuid")));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanRefusesOtherCodesAndExpiredLoginCodes_BackOnTheCameraPromptLeaves() throws Exception {
        initGame();
        UeBridgeActivity.qrLogin();
        idle();
        // Without a login, qrLogin only shows the expired toast and starts no activity.
        assertEquals(string("login_expired"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        JSONObject me = server.signIn("13800006666");
        // The scan screen is started directly, with the signed-in account's openId and openToken
        // passed as extras.
        Intent intent = new Intent(activity, QrcodeScanActivity.class).putExtra("openId", me.getLong("openId"))
                .putExtra("openToken", me.getString("openToken"));
        QrcodeScanActivity scan = Robolectric.buildActivity(QrcodeScanActivity.class, intent).setup().get();
        // A scanned text that is not taken as a login code is refused locally with the format
        // toast.
        scan.onScanResultCallback(new AnalyzeResult<>(new Result("https://example.com/qr-login.1", null, null, BarcodeFormat.QR_CODE)));
        idle();
        assertEquals(string("qr_format_invalid"), ShadowToast.getTextOfLatestToast());
        // a login code the backend no longer holds (expired) is refused with its message
        scan.onScanResultCallback(new AnalyzeResult<>(new Result("qr-login.0123abcd", null, null, BarcodeFormat.QR_CODE)));
        idle();
        assertEquals("QR code expired", ShadowToast.getTextOfLatestToast());
        // A refused code opens no confirm dialog.
        assertNull(dialog());
        // the camera refused, back on the prompt leaves the scan screen as its cancel button does
        ShadowActivity.PermissionsRequest ask = shadowOf(scan).getLastRequestedPermission();
        scan.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        dialog().onBackPressed();
        idle();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aMinorPassesTheRealNameFormThenGetsTheNoticeAndSendsHeartbeats() throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        smsLogin("13800007777");
        assertTrue(((TextView) view("text_view")).getText().toString().contains("real name"));
        // This ID number is refused with the invalid message, so the form stays open for a second
        // try.
        realName("110101201313451234");
        assertEquals("Invalid name or ID card number", ShadowToast.getTextOfLatestToast());
        // BASIC_ISO_DATE gives eight digits, year then month then day, so the ID's birth part is
        // exactly ten years before today and the account must come out as age 10.
        String birth = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        realName("110101" + birth + "1234");
        // The notice for minors names the age worked out from the ID number.
        assertTrue(shows("You are 10"));
        clickText(activity.getString(android.R.string.ok));
        await("LOGIN_SUCCESS");
        long openId = LoginDataHelper.me().getLoginData().getOpenId();
        assertEquals(10, server.account(openId).getInt("age"));
        // the first heartbeat comes 10 s after init (real time), then every 20 s
        assertTrue(waitUntil(() -> heartbeats(openId) > 0, 600));
        controller.destroy();
    }

    @Test
    public void aRealNameFormBuiltWithoutACallbackClosesOnSuccess() {
        startGame();
        RealNameDialog form = new RealNameDialog(activity, null);
        form.show();
        // An OKR with code 0 is passed straight to onResult; with no callback, the form still has
        // to close itself.
        form.onResult(new OKR<>(0, "", false, null, null));
        assertFalse(form.isShowing());
    }

    @Test
    public void deletionMarksTheAccountAndTheNextLoginOffersToRevokeIt() throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.del();
        idle();
        // Deletion before any login is refused with the login prompt toast.
        assertEquals(string("login_please"), ShadowToast.getTextOfLatestToast());
        loginByPhone("13800004444");
        long openId = LoginDataHelper.me().getLoginData().getOpenId();
        UeBridgeActivity.del();
        idle();
        ((CheckBox) view("checkbox")).setChecked(true);
        // The deletion flow shows two confirm screens, and each one needs its checkbox ticked.
        click("confirm_button");
        ((CheckBox) view("checkbox")).setChecked(true);
        click("confirm_button");
        type("edit_id_name", "张三");
        type("edit_id_card", "110101199001011235");
        click("confirm_button");
        assertEquals("Name or ID card number does not match", ShadowToast.getTextOfLatestToast());
        // A mismatched ID number must leave the server's deletion flag unset.
        assertFalse(server.account(openId).getBoolean("deletion"));
        type("edit_id_card", "110101199001011234");
        click("confirm_button");
        assertTrue(server.account(openId).getBoolean("deletion"));
        // the success screen's confirm ends the game: left alone; the next login finds the deletion
        results.clear();
        UeBridgeActivity.login();
        idle();
        // On the next login, the offer to cancel the deletion appears; taking it clears the flag
        // and lets the login finish.
        clickText(string("del_cancel_del_button"));
        await("LOGIN_SUCCESS");
        assertFalse(server.account(openId).getBoolean("deletion"));
    }

    @Test
    public void floatBallShowsAfterLoginAndHidesOnLogout() {
        remoteParam("one_key_login_enable", "false");
        initGame();
        // Before any login no not-focusable window exists, so ball() finds nothing.
        assertNull(ball());
        loginByPhone("13800005555");
        View ball = ball();
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        UeBridgeActivity.logout();
        idle();
        // Logout only hides the ball, so the same view is still attached and reads GONE.
        assertEquals(View.GONE, ball.getVisibility());
    }

    /**
     * Checked exceptions from the server are rethrown unchecked, so this can be called inside the
     * waitUntil lambda.
     */
    private static int heartbeats(long openId) {
        try {
            return server.account(openId).getInt("heartbeats");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String string(String name) {
        // Resolves a string resource by its name in the app's package, so assertions compare
        // against the text the app actually shows.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /** Whether a text view of the dialog on screen contains this text. */
    private boolean shows(String part) {
        return dialog() != null && contains(dialog().getWindow().getDecorView(), part);
    }

    /**
     * Searches depth first through the view tree and stops at the first text view whose text
     * contains the part.
     */
    private static boolean contains(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), part)) return true;
            }
        }
        return false;
    }

    /** The float ball's window: the one not-focusable window over the game. */
    private View ball() {
        WindowManagerImpl wm = (WindowManagerImpl) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // BaseFloatBall creates its window with FLAG_NOT_FOCUSABLE, so the first window
            // carrying that flag is taken as the ball; if none carries it, the result is null.
            if ((((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) return v;
        }
        return null;
    }
}
