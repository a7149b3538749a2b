/*
 * Runs LoggerFunImpl under Robolectric and reads back what it wrote to the folder FileKit.fileDir
 * gives for "logger". The first test seeds day-named log files and one non-date name. It logs an
 * info line before initSDK, a verbose line, and an error line after initSDK. It then expects the
 * 8-day-old and non-date files to be gone and the 2-day-old one kept. Today's file must hold
 * exactly the info and error lines, each DES-encrypted with the app key. The second test starts
 * two loggers in turn on the same day and expects both lines in today's file.
 */
package com.sdk.platform.core.function.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.platform.common.DES;
import com.sdk.platform.common.DateKit;
import com.sdk.platform.common.FileKit;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.bean.launch.Launch;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerFunImplTest {

    /**
     * One day in milliseconds (86,400,000), held as a long so now - 8 * DAY is worked out in long
     * arithmetic on the epoch time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void linesLandEncryptedInTodaysFileAndStaleFilesGo() throws Exception {
        PlatformInfo info = PlatformHolder.getPlatformInfo();
        info.initialize(Launch.parser(new JSONObject("{}")));
        long now = System.currentTimeMillis();
        File dir = FileKit.fileDir("logger");
        // mkdirs returns true only when it creates the directory, so this also asserts the folder
        // did not exist before the test.
        assertTrue(dir.mkdirs());
        File old = new File(dir, DateKit.formatDate(now - 8 * DAY) + ".log");
        File recent = new File(dir, DateKit.formatDate(now - 2 * DAY) + ".log");
        File junk = new File(dir, "junk.log");
        for (File file : new File[]{old, recent, junk}) {
            assertTrue(file.createNewFile());
        }

        LoggerFunImpl logger = new LoggerFunImpl(info, PlatformHolder.getGameInfo(), null);
        logger.logger("info", "Game", "before init");
        // Expected to be dropped, because today's file ends up with only two lines.
        logger.logger("verbose", "Game", "dropped");
        logger.initSDK();
        // The upper-case level is accepted, and the lower-case "info" comes out as "INFO", so the
        // level's case does not decide what is written.
        logger.logger("ERROR", "Game", "after init");

        // The cutoff for removal lies somewhere between 2 and 8 days, and a name that is not a
        // date is removed as well.
        assertFalse(old.exists());
        assertFalse(junk.exists());
        assertTrue(recent.exists());
        List<String> lines = Files.readAllLines(new File(dir, DateKit.formatDate(now) + ".log").toPath());
        assertEquals(2, lines.size());
        DES des = new DES(info.getAppKey());
        // The decrypted form is the level, a tab, "- ", a millisecond timestamp, the tag in
        // brackets, " - " and the message.
        assertTrue(des.decrypt(lines.get(0)).matches(
                "INFO\t- \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[Game\\] - before init"));
        assertTrue(des.decrypt(lines.get(1)).startsWith("ERROR\t- "));
        assertTrue(des.decrypt(lines.get(1)).endsWith(" [Game] - after init"));
    }

    /** A second start on the same day adds to the day's file instead of emptying it. */
    @Test
    public void secondStartOnTheSameDayKeepsTheEarlierLines() throws Exception {
        PlatformInfo info = PlatformHolder.getPlatformInfo();
        info.initialize(Launch.parser(new JSONObject("{}")));
        // If initSDK emptied the day's file, the second pass would leave one line instead of two.
        for (String message : new String[]{"first start", "second start"}) {
            LoggerFunImpl logger = new LoggerFunImpl(info, PlatformHolder.getGameInfo(), null);
            logger.initSDK();
            logger.logger("info", "Game", message);
        }
        File today = new File(FileKit.fileDir("logger"), DateKit.formatDate(System.currentTimeMillis()) + ".log");
        assertEquals(2, Files.readAllLines(today.toPath()).size());
    }
}
