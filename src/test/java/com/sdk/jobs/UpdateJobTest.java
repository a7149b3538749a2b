/*
 * Runs the update path against a launch document that marks an update due. The @Before step starts
 * the game, agrees to privacy, and checks that the update dialog shows the document's message
 * while INIT is held back; each test then picks a button. Downloads come from the document's
 * downloadUrl. installsTheWholeApk waits for the completion message, then opens the install
 * intent's file as a ZIP and checks its content.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.platform.R;
import com.sdk.platform.common.FileKit;
import com.sdk.platform.common.InstallKit;
import com.sdk.platform.model.update.ApkDownloader;
import com.sdk.platform.model.update.DownloaderListener;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** An update due shows the update dialog; next time gives INIT; confirming downloads the APK. */
public class UpdateJobTest extends GameTestBase {

    @Before
    public void updateDue() throws Exception {
        server.launch("launch-update.json");
        startGame();
        // This confirm agrees to the privacy dialog; the update dialog comes after it.
        click("confirm_button");
        String msg = server.launchDocument().getJSONObject("update").getString("updateMsg");
        assertEquals(msg, ((TextView) view("text_msg")).getText().toString());
        assertNull(last("INIT"));
    }

    @Test
    public void nextTimeGivesInit() {
        // Cancel on the update dialog puts the update off, and init goes on.
        click("cancel_button");
        await("INIT");
    }

    @Test
    public void confirmingDownloadsTheApkAndOffersItsInstall() throws Exception {
        // Confirm on the update dialog first asks about mobile data, since the test device is not
        // on Wi-Fi.
        click("confirm_button");
        // The mobile-data prompt closes on start, so no second tap restarts the running download
        Dialog prompt = dialog();
        withText(prompt.getWindow().getDecorView(), activity.getString(R.string.platform_update_start)).performClick();
        assertFalse(prompt.isShowing());
        installsTheWholeApk();
    }

    /** Resuming a partial file from a server that ignores Range still gives the whole APK. */
    @Test
    public void resumingFromAServerThatIgnoresRangesGivesTheWholeApk() throws Exception {
        server.ignoreRanges();
        File dir = FileKit.cacheDir("downloader");
        assertTrue(dir.mkdirs());
        // A partial file sits where the downloader keeps this URL, named by the URL's MD5, so the
        // download resumes; the server sends the whole file whatever Range asks, and the result
        // must not be the partial bytes followed by the whole body.
        Files.write(new File(dir, InstallKit.md5(downloadUrl()) + ".apk").toPath(), "PK-partial".getBytes(StandardCharsets.UTF_8));
        click("confirm_button");
        clickText(activity.getString(R.string.platform_update_start));
        clickText(activity.getString(R.string.platform_ok));
        installsTheWholeApk();
    }

    /** A download stopped under way reports no completion. */
    @Test
    public void stoppedDownloadReportsNoCompletion() throws Exception {
        // An array lets the listener, an inner class, set the flag.
        boolean[] complete = {false};
        ApkDownloader downloader = new ApkDownloader(activity, downloadUrl(), new DownloaderListener() {
            public void onDownloaderStart() {}
            public void onDownloaderComplete(String path) { complete[0] = true; }
            public void onDownloaderLoading(long fileLength, long fileCurrentLength, long speed) {}
            public void onDownloaderFail(Exception e) {}
        });
        downloader.startDownload();
        downloader.stopDownload();
        // Stopped right after starting, the download must not report completion within the wait.
        assertFalse(waitUntil(() -> complete[0], 20));
    }

    private String downloadUrl() throws Exception {
        return server.launchDocument().getJSONObject("update").getString("downloadUrl");
    }

    private void installsTheWholeApk() throws Exception {
        String done = activity.getString(R.string.platform_update_download_complete);
        assertTrue(waitUntil(() -> dialog() != null && shows(dialog().getWindow().getDecorView(), done), 200));

        // The install step is the next activity started, with the APK MIME type and a file path as
        // its data.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(new File(install.getData().getPath())))) {
            // A whole APK opens as a ZIP whose first entry is assets/update.txt; partial or mixed
            // bytes would not read this way.
            ZipEntry entry = apk.getNextEntry();
            assertEquals("assets/update.txt", entry.getName());
            String text = new String(apk.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.startsWith("update game-1.0.1.apk of app 10001\n"));
        }
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth first for a TextView whose text equals the given string;
        // contentEquals compares any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Issue 11 item 5: "next time" on the mobile-data prompt (not on Wi-Fi here) still goes on to INIT. */
    @Test
    public void nextTimeOnTheMobileDataPromptGoesOnToInit() {
        click("confirm_button");
        clickText(activity.getString(R.string.platform_update_next_time));
        await("INIT");
    }
}
