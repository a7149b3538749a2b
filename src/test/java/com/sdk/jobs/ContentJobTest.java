/*
 * Robolectric tests for content features reached through UeBridgeActivity: sharing, web pages,
 * surveys, placards, CD keys, customer service, game events and the client logger. Each test
 * starts the game through GameTestBase and inspects the topmost dialog, its web view through
 * Robolectric shadows, toasts, and what the local backend recorded. Features tied to a role open
 * only after gameStarted is reported, so those tests wait with waitUntil until the bridge reports
 * the feature available. Helpers at the end find the on-screen web view, look up a recorded event
 * by key, and read a QR code back out of a shared image with ZXing.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sdk.mainland.dialog.ShareDialog;
import com.sdk.platform.R;
import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.platform.common.DateKit;
import com.sdk.platform.common.FileKit;
import com.sdk.platform.model.ui.NoTitleWebDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/** Jobs 20-27: share, webview, surveys, placards, CD key, customer service, events, client logger. */
public class ContentJobTest extends GameTestBase {

    /**
     * Base URL of the local backend; expected page URLs are built on it because the bridge builds
     * its URLs from the backend host.
     */
    private static final String HOST = "http://127.0.0.1:18765";

    /** The panel opens with the image stamped with the backend's QR, and its url. */
    @Test
    public void sharePanelCarriesTheBackendsQrAndUrl() throws Exception {
        // Registering an installed package with this name is what makes shareAvailable true and
        // shareMethods list the friend and timeline methods.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        initGame();
        assertTrue(UeBridgeActivity.shareAvailable());
        assertEquals(Set.of("wx_friend", "wx_timeline"), Set.of(UeBridgeActivity.shareMethods().split(",")));

        File shot = new File(activity.getCacheDir(), "shot.png");
        // A plain filled 800x600 picture, so any QR decoded later from the shared file can only be
        // the one the panel stamps on it.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 800, 600);
        ImageIO.write(image, "png", shot);
        JSONObject data = new JSONObject().put("title", "Boss down").put("content", "Join me").put("imagePath", shot.getPath());
        UeBridgeActivity.share("panel", data.toString());
        assertTrue(waitUntil(() -> dialog() instanceof ShareDialog, 100));

        String url = HOST + "/client/page/share?appId=10001&inviter=guest";
        // targetUrl is private, so reflection reads it to check the dialog holds the backend's
        // share URL for app 10001 with the guest inviter.
        Field targetUrl = ShareDialog.class.getDeclaredField("targetUrl");
        targetUrl.setAccessible(true);
        assertEquals(url, targetUrl.get(dialog()));
        click("btn_share_wx_friend");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file attached as EXTRA_STREAM is decoded with qr(), which must give back the same
        // share URL.
        assertEquals(url, qr(ImageIO.read(new File(stream.getPath()))));
    }

    /** A URL, a launch key with params, and an activity key once the backend says it runs. */
    @Test
    public void webviewOpensUrlsAndLaunchKeys() {
        initGame();
        UeBridgeActivity.webview(HOST + "/client/page/news", "");
        idle();
        assertEquals(HOST + "/client/page/news", loadedUrl());
        // A key instead of a URL is resolved to a backend page and the JSON params become the
        // query: help with topic pay loads /client/page/help?topic=pay.
        UeBridgeActivity.webview("help", "{\"topic\":\"pay\"}");
        idle();
        assertEquals(HOST + "/client/page/help?topic=pay", loadedUrl());

        // sign_in becomes available only after gameStarted reaches the backend, while summer_event
        // stays unavailable, so availability is decided per key.
        assertFalse(UeBridgeActivity.webviewAvailable("sign_in"));
        UeBridgeActivity.gameStarted(false, "r7", "Hero", 10, 0, "1700000000", "{}");
        assertTrue(waitUntil(() -> UeBridgeActivity.webviewAvailable("sign_in"), 100));
        assertFalse(UeBridgeActivity.webviewAvailable("summer_event"));
        UeBridgeActivity.webview("sign_in", "");
        idle();
        // The page URL carries the role id given to gameStarted, r7.
        assertEquals(HOST + "/client/page/sign-in?role=r7", loadedUrl());
    }

    /** A link to the SDK host ending in a bare '?' loads; one that no app opens is refused with a toast. */
    @Test
    public void webLinksEndingInABareQuestionMarkLoad_AnUnhandledSchemeToasts() {
        initGame();
        String bare = HOST + "/client/page/news?";
        UeBridgeActivity.webview(HOST + "/client/page/news", "");
        idle();
        WebView web = webView();
        // WebResourceRequest is an interface, so a dynamic proxy returns the bare URI from every
        // method call made on it.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(bare));
        // The client takes over the link and loads it itself, so the last loaded URL must be the
        // bare one with its trailing question mark kept.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(bare, loadedUrl());

        // A NoTitleWebDialog opened directly gets the same treatment, here through the string
        // overload of shouldOverrideUrlLoading.
        NoTitleWebDialog page = new NoTitleWebDialog(activity).loadUrl(bare);
        page.show();
        web = webView();
        assertEquals(bare, loadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOST + "/client/page/help?");
        assertEquals(HOST + "/client/page/help?", loadedUrl());
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the custom-scheme link has nowhere to go and must end in the no-apps toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
        assertEquals(activity.getString(R.string.platform_no_apps_to_handle_intent), ShadowToast.getTextOfLatestToast());
    }

    /** The survey offered after login opens; its done page ends it with SURVEY and the award. */
    @Test
    public void surveyAfterLoginIsAwarded() {
        remoteParam("one_key_login_enable", "false");
        initGame();
        loginByPhone("13800002222");
        UeBridgeActivity.gameStarted(false, "r8", "Hero", 10, 0, "1700000000", "{}");
        assertTrue(waitUntil(() -> UeBridgeActivity.surveyAvailable("first_week"), 100));
        UeBridgeActivity.survey("first_week");
        idle();
        WebView web = webView();
        String page = HOST + "/client/page/survey-first-week";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Finishing a page at the survey URL plus /done is what closes the survey and reports
        // SURVEY.
        shadowOf(web).getWebViewClient().onPageFinished(web, page + "/done");
        await("SURVEY");
        // The reward toast names role r8 from gameStarted; afterwards the survey is no longer
        // offered.
        assertTrue(waitUntil(() -> "Survey reward sent to role r8".equals(ShadowToast.getTextOfLatestToast()), 100));
        assertFalse(UeBridgeActivity.surveyAvailable("first_week"));
    }

    /** Placards are listed from the backend, and are no longer "updated" once seen. */
    @Test
    public void placardsListedAvailableAndUpdated() throws Exception {
        initGame();
        // placardUpdated is true before the list is opened and turns false once placard() has
        // returned PLACARD.
        assertTrue(waitUntil(UeBridgeActivity::placardAvailable, 100));
        assertTrue(UeBridgeActivity.placardUpdated());
        UeBridgeActivity.placard();
        JSONObject placards = await("PLACARD");
        // The second entry of the backend's list must be titled Maintenance.
        assertEquals("Maintenance", placards.getJSONArray("data").getJSONObject(1).getString("title"));
        assertFalse(UeBridgeActivity.placardUpdated());
    }

    /** In game, a CD key is redeemed once, then refused; a short one never leaves the dialog. */
    @Test
    public void cdKeyRedeemedOnceRefusedTwiceAndWhenShort() {
        remoteParam("one_key_login_enable", "false");
        initGame();
        loginByPhone("13800003333");
        // The CD key entry is offered only once a role is in game, not just after login.
        assertFalse(UeBridgeActivity.cdKeyAvailable());
        UeBridgeActivity.gameStarted(false, "r9", "Hero", 10, 0, "1700000000", "{}");
        idle();
        assertTrue(UeBridgeActivity.cdKeyAvailable());

        UeBridgeActivity.cdKey();
        idle();
        type("edit_code", "ab1");
        click("confirm_button");
        // The error toast is checked right after the click, with no waiting for the network, so
        // the too-short code is refused inside the dialog.
        assertEquals(activity.getString(R.string.platform_cd_key_error), ShadowToast.getTextOfLatestToast());
        type("edit_code", "welcome2025");
        click("confirm_button");
        assertTrue(waitUntil(() -> activity.getString(R.string.platform_cd_key_success)
                .equals(ShadowToast.getTextOfLatestToast()), 100));
        assertNull(dialog());

        UeBridgeActivity.cdKey();
        idle();
        // The same code typed in capitals counts as the one already redeemed; after a refusal the
        // dialog stays open for another try.
        type("edit_code", "WELCOME2025");
        click("confirm_button");
        assertTrue(waitUntil(() -> "Code WELCOME2025 already redeemed".equals(ShadowToast.getTextOfLatestToast()), 100));
        assertNotNull(dialog());
    }

    /** A kf.qq.com link opens in the web view; any other link is refused with a toast. */
    @Test
    public void customerServiceOpensKfLinks() {
        initGame();
        assertTrue(UeBridgeActivity.customerAvailable());
        // A link outside the required customer-service host opens no dialog and only toasts; the
        // toast is matched by its opening text.
        UeBridgeActivity.customer("https://example.com/help");
        idle();
        assertNull(dialog());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("客服参数必须以https://kf.qq.com开头"));
        UeBridgeActivity.customer("https://kf.qq.com/touch/scene_product.html?scene_id=kf42");
        idle();
        assertEquals("https://kf.qq.com/touch/scene_product.html?scene_id=kf42", loadedUrl());
    }

    /** A game event reaches the backend; one under the SDK's "sdk_" prefix does not. */
    @Test
    public void gameEventsReachTheBackendButNotSdkKeys() throws Exception {
        initGame();
        // The refused key is sent first, so waiting for level_up also gives it time to arrive
        // before it is checked absent; its upper-case prefix is still refused.
        UeBridgeActivity.eventClient("SDK_cheat", "1");
        UeBridgeActivity.eventClient("level_up", "{\"level\":5}");
        assertTrue(waitUntil(() -> event("level_up") != null, 100));
        assertEquals("{\"level\":5}", event("level_up").getString("eventValue"));
        assertNull(event("SDK_cheat"));
    }

    /** A logger line lands in today's file, which is uploaded when the launch asks. */
    @Test
    public void loggerFileIsUploadedWhenTheLaunchAsks() throws Exception {
        initGame();
        UeBridgeActivity.logger("info", "battle", "boss down");
        idle();
        // The log file is named after today's date from DateKit plus .log, under the logger
        // directory from FileKit.
        String today = DateKit.formatDate(System.currentTimeMillis()) + ".log";
        String file = Files.readString(new File(FileKit.fileDir("logger"), today).toPath());

        // clientLogger is set only now, and the activity is destroyed and the game started again,
        // so the upload comes from the new launch reading the changed document.
        server.launchDocument().getJSONObject("global").put("clientLogger", true);
        controller.pause().stop().destroy();
        startGame();
        assertTrue(waitUntil(() -> !server.loggerUploads().isEmpty(), 100));
        // The upload is a zip whose first entry is today's file with the same text as on disk.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.loggerUploads().get(0)));
        ZipEntry entry = zip.getNextEntry();
        assertEquals(today, entry.getName());
        assertFalse(file.isEmpty());
        assertEquals(file, new String(zip.readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Returns the first event the backend recorded with this key, or null when there is none.
     */
    private JSONObject event(String key) {
        for (JSONObject e : server.events()) if (key.equals(e.optString("eventKey"))) return e;
        return null;
    }

    private String loadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /**
     * Searches the topmost dialog's view tree and fails with a message instead of returning null
     * when it holds no web view.
     */
    private WebView webView() {
        WebView web = find(dialog().getWindow().getDecorView(), WebView.class);
        assertNotNull("no web view on screen", web);
        return web;
    }

    /**
     * Copies the RGB pixels row by row with scan width w into a luminance source, binarises it and
     * decodes one QR code; decode throws when none is found.
     */
    private static String qr(BufferedImage image) throws Exception {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
