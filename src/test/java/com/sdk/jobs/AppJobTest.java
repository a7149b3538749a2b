/*
 * Robolectric tests that drive the game activity through UeBridgeActivity's static bridge methods,
 * then check what appears on screen, what the local backend recorded and which intents were
 * started. Each test builds on GameTestBase: initGame starts the activity and accepts the privacy
 * consent up to INIT, and idle and waitUntil run the main looper so network answers land. The
 * dialog, view and click helpers work the topmost dialog. Results the bridge reports go into the
 * shared results list and are read by opcode. Some tests first change the backend's launch
 * document or remote params, which only counts if done before initGame.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.mainland.dialog.LoginDialog;
import com.sdk.official.base.dialog.BannerDialog;
import com.sdk.platform.R;
import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.platform.common.SplashKit;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.privacy.PrivacyMainlandDialog;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.model.ui.NotificationsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** Jobs 2, 13, 28, 30, 32 and 33: terms pages, banner/switch/logout, exit, params, notifications, splash. */
public class AppJobTest extends GameTestBase {

    @Test
    public void mainPanelShowsPrivacyAndItsLinkLoadsTheBackendsTermsPage() throws Exception {
        initGame();
        UeBridgeActivity.showTerms("MAIN_PANEL");
        idle();
        assertTrue(dialog() instanceof PrivacyMainlandDialog);
        TextView msg = view("text_msg");
        Spanned text = (Spanned) msg.getText();
        // Clicks only the span whose covered text equals the privacy-policy link title, so the web
        // view opened afterwards shows that one page and not another link of the message.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if ("《隐私政策》".contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) span.onClick(msg);
        }
        idle();
        // The URL the web view was told to load is fetched for real over HTTP, so the test passes
        // only if the backend serves a 200 page whose title begins with Privacy Policy.
        String url = shadowOf(find(dialog().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>Privacy Policy"));
    }

    @Test
    public void bannerSwitchReturnsToTheLoginDialogAndLogoutGivesLogout() {
        // Turning one-key login off before init makes login() show the phone login dialog that
        // loginByPhone drives.
        remoteParam("one_key_login_enable", "false");
        initGame();
        loginByPhone("13800002222");
        UeBridgeActivity.login();
        // A second login() with an account already signed in must show the banner rather than a
        // login form; up to 15 looper steps of 100 ms are allowed.
        assertTrue(waitUntil(() -> dialog() instanceof BannerDialog, 15));
        click("btn_switch");
        assertTrue(dialog() instanceof LoginDialog);
        // Switching must not report another login: exactly one LOGIN_SUCCESS, from the earlier
        // phone login, is in the results.
        assertEquals(1, results.stream().filter(r -> "LOGIN_SUCCESS".equals(r.optString("opcode"))).count());
        UeBridgeActivity.logout();
        await("LOGOUT");
    }

    @Test
    public void exitGameShowsTheExitConfirmAndContinueClosesIt() {
        initGame();
        UeBridgeActivity.exitGame();
        idle();
        assertTrue(dialog() instanceof MsgDialog);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(activity.getString(R.string.platform_exit_game)));
        // Continue dismisses the confirm without finishing; the back press below must bring the
        // same kind of dialog back while the activity stays alive.
        clickText(activity.getString(R.string.platform_continue));
        assertNull(dialog());
        activity.onBackPressed();
        idle();
        assertTrue(dialog() instanceof MsgDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paramsSpecialValueAndToast() throws Exception {
        // Setting gateway.appReview in the launch document before init is what makes appReview()
        // return true below.
        server.launchDocument().getJSONObject("gateway").put("appReview", true);
        initGame();
        Properties p = new Properties();
        // The channel file is loaded second, so its keys replace same-named keys from the base
        // properties file before they are compared with the bridge.
        p.load(new FileInputStream("src/main/assets/sdk_platform.properties"));
        p.load(new FileInputStream("src/main/assets/platform/sdk_platform_channel.properties"));
        assertEquals(p.getProperty("area"), UeBridgeActivity.area());
        assertEquals(Integer.parseInt(p.getProperty("app_id")), UeBridgeActivity.appId());
        assertEquals(p.getProperty("official_channel_id"), UeBridgeActivity.channelId());
        assertEquals(p.getProperty("sdk_host"), UeBridgeActivity.sdkHost());
        assertEquals("1.0.0", UeBridgeActivity.versionName());
        assertEquals(1, UeBridgeActivity.versionCode());
        assertTrue(UeBridgeActivity.appReview());
        assertFalse(UeBridgeActivity.appDebug());
        // For the keys test and Test the value equals the key; for other it is an empty string.
        assertEquals("test", UeBridgeActivity.specialValue("test"));
        assertEquals("Test", UeBridgeActivity.specialValue("Test"));
        assertEquals("", UeBridgeActivity.specialValue("other"));
        UeBridgeActivity.showToast("hello player");
        idle();
        assertEquals("hello player", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeAfterInitAsksForNotificationsAndReportsTheGrant() {
        initGame();
        // Pausing and resuming after init is what triggers the notification permission request on
        // a first launch.
        controller.pause().resume();
        idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions[0]);
        // Granting the request must be reported to the backend as an sdk_push_call event with
        // value accept.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(server.events().stream().anyMatch(e -> "sdk_push_call".equals(e.optString("eventKey"))
                && "accept".equals(e.optString("eventValue"))));
    }

    @Test
    public void resumeWithNotificationsOffAfterTheAskShowsTheDialogLeadingToSettings() {
        initGame();
        // With first_launch marked false and notifications disabled, resume shows the dialog
        // instead of asking for the permission again.
        activity.getSharedPreferences("notifications", Activity.MODE_PRIVATE).edit().putBoolean("first_launch", false).commit();
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        controller.pause().resume();
        idle();
        assertTrue(dialog() instanceof NotificationsDialog);
        click("confirm_button");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void splashStartsTheGameActivity() {
        // A plain activity built with a launch extra acts as the splash screen; the extra must be
        // carried over to the started game intent.
        Activity splash = Robolectric.buildActivity(Activity.class, new Intent().putExtra("launch", "push-7")).setup().get();
        SplashKit.launchGame(splash);
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(UeBridgeActivity.class.getName(),
                splash.getPackageManager().resolveActivity(game, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("push-7", game.getStringExtra("launch"));
        // The default true means this fails when the extra is absent, so the splash flag must be
        // present and false.
        assertFalse(game.getBooleanExtra(SplashKit.SPLASH_EXTRA, true));
        // without the properties asset oversea reads as false
        PlatformHolder.setApplication(new Application() {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        SplashKit.launchGame(splash);
        assertFalse(shadowOf(splash).getNextStartedActivity().getBooleanExtra(SplashKit.SPLASH_EXTRA, true));
    }
}
