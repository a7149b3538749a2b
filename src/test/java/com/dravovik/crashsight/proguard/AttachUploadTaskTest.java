/*
 * Tests the resumable multipart upload of a crash attachment under Robolectric against a local
 * StorageServer that stores each uploaded object and logs every request line. setUp writes a
 * random-content log file and lowers the part size, bean builds a CosTokenBean pointing at that
 * server and file, and run executes one AttachUploadTask synchronously while collecting every
 * result it reports. The resume test chains two runs: the first fails at a chosen part, and the
 * second starts from the record as it was saved to the database.
 */
package com.dravovik.crashsight.proguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravovik.crashsight.crashreport.common.info.AttachmentManager;
import com.dravovik.crashsight.crashreport.common.info.CosTokenBean;
import com.dravovik.crashsight.crashreport.common.info.CrashAttachUpRecord;
import com.dravovik.crashsight.crashreport.common.info.CrashAttachUpTime;
import com.sdk.server.storage.StorageServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttachUploadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StorageServer server;
    private File attachment;

    @Before
    public void setUp() throws Exception {
        server = new StorageServer(0);
        // The part size is lowered so that a file of a few kilobytes spans several parts: a zip
        // just over 2500 bytes splits into 1024, 1024 and the rest.
        AttachmentManager.getInstance().partSize = 1024;
        byte[] data = new byte[2500];
        new Random(7).nextBytes(data); // incompressible: the zip takes three parts
        attachment = tmp.newFile("crash.log");
        Files.write(attachment.toPath(), data);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CosTokenBean bean(CrashAttachUpRecord record) {
        CosTokenBean bean = new CosTokenBean();
        // The object key is derived from the record id, so each test reads back its own object,
        // such as /crash/whole.zip.
        bean.uploadUrl = server.url("crash/" + record.recordId + ".zip");
        bean.csCachedAttachmentPath = attachment.getPath();
        bean.upTime = new CrashAttachUpTime();
        bean.upRecord = record;
        return bean;
    }

    private List<Boolean> run(CosTokenBean bean) {
        // Every outcome the task reports is appended here, so the list shows both whether it
        // finished and how many times it reported.
        List<Boolean> results = new ArrayList<>();
        new AttachUploadTask(RuntimeEnvironment.getApplication(), 5, 1, bean, "t", "crash.log", results::add, false, true).run();
        return results;
    }

    @Test
    public void multipartUploadArrivesWhole() throws Exception {
        CosTokenBean bean = bean(new CrashAttachUpRecord("whole"));
        assertEquals(List.of(true), run(bean));
        File zip = new File(bean.upRecord.zipPath);
        assertArrayEquals(Files.readAllBytes(zip.toPath()), server.object("/crash/whole.zip"));
        // Part 3 appearing in the request log, with the upload id stored in the record, shows that
        // the zip went up as several parts and not as one body.
        assertTrue(server.requests.contains("PUT /crash/whole.zip?partNumber=3&uploadId=" + bean.upRecord.uploadId));
        zip.delete();
    }

    @Test
    public void resumesAfterAFailedPart() throws Exception {
        server.failPart = 2;
        CosTokenBean first = bean(new CrashAttachUpRecord("resume"));
        assertEquals(List.of(false), run(first));
        // 14 is the return code this test expects after the server refuses a part.
        assertEquals(14, first.upTime.retCode);

        // a later run starts from the record as saved in the database
        byte[] saved = CrashDatabase.getInstance().get(1004, "attach_up_record_resume");
        CrashAttachUpRecord record = (CrashAttachUpRecord) new ObjectInputStream(new ByteArrayInputStream(saved)).readObject();
        // The saved record still points at part 2, the one that failed, so the next run resumes
        // there.
        assertEquals(2, record.partNumber);
        server.failPart = 0;
        // The failure is switched off and the log is cleared, so the assertions below see only the
        // second run's requests.
        server.requests.clear();
        assertEquals(List.of(true), run(bean(record)));
        String part = "PUT /crash/resume.zip?partNumber=%d&uploadId=" + record.uploadId;
        // The exact list proves that part 1 is not sent again: parts 2 and 3 go up, then a single
        // POST completes the upload.
        assertEquals(List.of(String.format(part, 2), String.format(part, 3), "POST /crash/resume.zip?uploadId=" + record.uploadId), server.requests);
        File zip = new File(record.zipPath);
        assertArrayEquals(Files.readAllBytes(zip.toPath()), server.object("/crash/resume.zip"));
        zip.delete();
    }

    @Test
    public void aTaskWithoutAttachmentEndsQuietly() {
        // With no bean the task reports nothing at all, neither success nor failure.
        assertTrue(run(null).isEmpty());
    }
}
