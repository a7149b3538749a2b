/*
 * Drives each login path end to end through the game bridge against the shared test backend. A
 * test sets remote parameters, starts the game, calls UeBridgeActivity.login, acts on the views of
 * the dialog that is showing, then waits for the callback the game receives. Most tests turn
 * one-key login off so that the phone-number page opens first. assertAccount checks the callback's
 * userId against the backend account of the open id the SDK holds as logged in. screen and showing
 * find the live login dialog and its top page.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdk.mainland.dialog.LoginDialog;
import com.sdk.mainland.dialog.SmsCodeDialog;
import com.sdk.official.base.helper.LoginDataHelper;
import com.sdk.official.login.wx.activity.WXEntryActivity;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.platform.common.Md5Kit;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Properties;

/** Jobs 3-9: phone, returning player, account/password, one-key, WeChat, QQ and TapTap logins. */
public class LoginJobTest extends GameTestBase {

    @Test
    public void phoneLoginEndsWithTheBackendsUserAndToken() throws Exception {
        // With one-key login off, the flow opens on the phone-number page; left on, login goes the
        // one-key way, as oneKeyLoginStartsWithTheLoginScreen shows.
        remoteParam("one_key_login_enable", "false");
        initGame();
        JSONObject data = loginByPhone("13800001111").getJSONObject("data");
        assertAccount("PHONE", data);
        // The expected ticket is the MD5 hex of userId, token and the app_key from the app's
        // properties asset, joined in that order.
        Properties p = new Properties();
        try (InputStream in = activity.getAssets().open("sdk_platform.properties")) {
            p.load(in);
        }
        // the backend's ticket signs the userId and token it issued
        assertEquals(Md5Kit.md5Hex(data.getString("userId") + data.getString("token") + p.getProperty("app_key")),
                data.getString("ticket"));
    }

    @Test
    public void malformedPhoneAndWrongSmsCodeAreRefused() {
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.login();
        idle();
        ((CheckBox) view("checkbox_privacy")).setChecked(true);
        // Ten digits, one short of the eleven-digit numbers used elsewhere, so the format check
        // refuses it and no SMS code dialog opens.
        type("edit_phone", "1380000111");
        click("next_button");
        assertEquals(activity.getString(R.string.login_phone_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(showing(SmsCodeDialog.class));

        type("edit_phone", "13800001111");
        click("next_button");
        String code = server.smsCode("13800001111");
        // Only the first digit changes, to '1' if it was '0' and to '0' otherwise, so 482913
        // becomes 082913: still six digits, and never the real code.
        type("sms_code_input_view", (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        idle();
        assertEquals("Wrong or expired code", ShadowToast.getTextOfLatestToast());
        assertNotNull(showing(SmsCodeDialog.class));
        assertNull(last("LOGIN_SUCCESS"));
    }

    @Test
    public void backFromThePhoneScreenWithoutSavedAccountsCancelsTheLogin() {
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.login();
        idle();
        // With no saved accounts, the phone page is the first page, so back closes the dialog and
        // the game gets LOGIN_CANCEL.
        showing(LoginDialog.class).onBackPressed();
        await("LOGIN_CANCEL");
        assertNull(screen());
    }

    @Test
    public void returningPlayerLogsInFromTheSavedLoginAndTheListShowsTheAccount() throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        String userId = loginByPhone("13800002222").getJSONObject("data").getString("userId");

        // a second start of the game: the app's storage stays, the core and the activity are new
        controller.destroy();
        Application app = RuntimeEnvironment.getApplication();
        SdkPlatform.initLifecycle(app.getBaseContext(), app);
        SdkPlatform.lifecycle().onAppCreate();
        startGame();
        await("INIT");
        UeBridgeActivity.login();
        // The saved login is used at once: the same userId comes back and no login dialog is left
        // showing.
        assertEquals(userId, await("LOGIN_SUCCESS").getJSONObject("data").getString("userId"));
        assertNull(screen());

        // After an explicit logout, the saved login is not reused silently, and login shows the
        // saved-account list instead.
        UeBridgeActivity.logout();
        await("LOGOUT");
        UeBridgeActivity.login();
        idle();
        // The list masks the middle four digits of the number: 13800002222 shows as 138****2222.
        assertEquals("138****2222", ((TextView) screen().findViewById(id("text_name"))).getText().toString());
        // "other account" opens the phone screen, which can go back to the list
        screen().findViewById(id("other_button")).performClick();
        idle();
        assertTrue(screen().findViewById(id("edit_phone")).isShown());
        assertTrue(screen().findViewById(id("btn_header_back")).isShown());
    }

    @Test
    public void accountLoginFromTheHiddenGestureWithItsFormatErrors() throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.login();
        idle();
        // Two taps, a long press, three taps and a long press on the logo, in that order, open the
        // account and password page.
        View logo = screen().findViewById(id("image_logo"));
        logo.performClick();
        logo.performClick();
        logo.performLongClick();
        logo.performClick();
        logo.performClick();
        logo.performClick();
        logo.performLongClick();
        idle();
        ((CheckBox) screen().findViewById(id("checkbox_privacy"))).setChecked(true);
        // An 8-character username is refused with the username error even though this password is
        // accepted later, while 12 characters pass below.
        type("edit_username", "player01");
        type("edit_passwd", "secret12");
        screen().findViewById(id("next_button")).performClick();
        assertEquals(activity.getString(R.string.login_custom_username_format_error), ShadowToast.getTextOfLatestToast());
        // With the username now valid, the 9-character password is refused; the 8-character one on
        // the next try goes through.
        type("edit_username", "player000001");
        type("edit_passwd", "secret123");
        screen().findViewById(id("next_button")).performClick();
        assertEquals(activity.getString(R.string.login_custom_passwd_format_error), ShadowToast.getTextOfLatestToast());
        type("edit_passwd", "secret12");
        screen().findViewById(id("next_button")).performClick();
        assertAccount("CUSTOM", enterWithRealName().getJSONObject("data"));
    }

    @Test
    public void oneKeyLoginStartsWithTheLoginScreen() throws Exception {
        // One-key login keeps its default here, so login needs no tap before the real-name form.
        initGame();
        UeBridgeActivity.login();
        assertAccount("ONE_KEY", enterWithRealName().getJSONObject("data"));
    }

    @Test
    public void weChatLoginByQrCode() throws Exception {
        assertAccount("WX", socialLogin("wx_button"));
    }

    @Test
    public void aRequestFromWeChatClosesItsEntryActivity() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onReq(new BaseReq() {
        });
        // Any request from WeChat, even an empty one, makes the entry activity finish.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqLoginAfterThePrivacyDialogAgrees() throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.login();
        idle();
        // The privacy box is left unticked, so the QQ button first asks for agreement, and confirm
        // both agrees and goes on with QQ.
        click("qq_button");
        click("confirm_button");
        assertAccount("QQ", enterWithRealName().getJSONObject("data"));
        // the third-party login success is reported under the same key as WeChat's and TapTap's
        assertTrue(server.events().stream().anyMatch(e -> "sdk_login_third_success".equals(e.optString("eventKey"))
                && "QQ".equals(e.optString("eventValue"))));
    }

    @Test
    public void tapTapLogin() throws Exception {
        assertAccount("TAP", socialLogin("tap_button"));
    }

    /**
     * Ticks the privacy box first so the social button goes straight to its provider, and returns
     * the data of the game's LOGIN_SUCCESS.
     */
    private JSONObject socialLogin(String button) throws Exception {
        remoteParam("one_key_login_enable", "false");
        initGame();
        UeBridgeActivity.login();
        idle();
        ((CheckBox) view("checkbox_privacy")).setChecked(true);
        click(button);
        return enterWithRealName().getJSONObject("data");
    }

    /** Fills the real-name form a new account gets, and waits for the game to be told. */
    private JSONObject enterWithRealName() {
        realName("110101199001011234");
        return await("LOGIN_SUCCESS");
    }

    /** The game got the userId of the backend's account of this kind that the SDK holds as logged in. */
    private static void assertAccount(String openType, JSONObject data) throws Exception {
        // The account is looked up by the open id the SDK stored, not from the callback, so a
        // match ties the SDK's session, the backend record and what the game got.
        JSONObject account = server.account(LoginDataHelper.me().getLoginData().getOpenId());
        assertEquals(openType, account.getString("openType"));
        assertEquals(account.getString("userId"), data.getString("userId"));
    }

    /** The login dialog's screen on top of its stack, or null when no login dialog is showing. */
    private static View screen() {
        Dialog login = showing(LoginDialog.class);
        if (login == null) return null;
        // The content view's first child holds the pages as a stack, and the last child added is
        // on top, such as the phone page after other_button pushes it over the account list.
        ViewGroup stack = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    private static Dialog showing(Class<? extends Dialog> kind) {
        // The shown list can still hold dialogs closed since, so only one showing now counts; the
        // first match in list order is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }
}
