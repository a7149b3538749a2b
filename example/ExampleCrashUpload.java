/*
 * The start of a crash attachment upload, run under Robolectric: starts the cloud storage
 * stand-in, uploads the file named by -Dcrash.file (or a generated crash log) through
 * AttachUploadTask, and prints the outcome and the size of the stored object.
 */
import com.dravovik.crashsight.crashreport.common.info.CosTokenBean;
import com.dravovik.crashsight.crashreport.common.info.CrashAttachUpRecord;
import com.dravovik.crashsight.crashreport.common.info.CrashAttachUpTime;
import com.dravovik.crashsight.proguard.AttachUploadTask;
import com.sdk.server.storage.StorageServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExampleCrashUpload {

    @Test
    public void upload() throws Exception {
        StorageServer server = new StorageServer(0);
        try {
            String name = System.getProperty("crash.file");
            // A missing or empty crash.file property both give null here, so -Dcrash.file= also
            // falls back to the generated log.
            File file = name == null || name.isEmpty() ? null : new File(name);
            if (file == null) {
                // The generated log has 2000 lines of 39 fixed characters plus the index and a
                // newline, 2000 × 40 + 6890 index digits = 86,890 bytes.
                file = File.createTempFile("crash", ".log");
                // Only the generated file is removed at JVM exit; a file named by the property is
                // left in place.
                file.deleteOnExit();
                StringBuilder log = new StringBuilder();
                for (int i = 0; i < 2000; i++) log.append("java.lang.IllegalStateException: frame ").append(i).append('\n');
                Files.writeString(file.toPath(), log);
            }
            CosTokenBean bean = new CosTokenBean();
            bean.bucket = "crash";
            // For crash123.log the key is "attach/crash123.log.zip" and the upload goes to
            // "crash/attach/crash123.log.zip".
            bean.uriPath = "attach/" + file.getName() + ".zip";
            bean.uploadUrl = server.url(bean.bucket + "/" + bean.uriPath);
            bean.csCachedAttachmentPath = file.getPath();
            bean.upTime = new CrashAttachUpTime();
            bean.upRecord = new CrashAttachUpRecord(Long.toString(System.currentTimeMillis()));
            // A one-element array because the lambda may capture only effectively final locals;
            // the callback writes the outcome into it.
            boolean[] ok = new boolean[1];
            // run is called directly on the test thread rather than handed to another thread.
            new AttachUploadTask(RuntimeEnvironment.getApplication(), 5, 1, bean, "example", file.getName(),
                    succ -> ok[0] = succ, false, true).run();
            // The lookup path adds a leading slash to the bucket/key pair used for the upload URL;
            // a null result prints "none".
            byte[] stored = server.object("/" + bean.bucket + "/" + bean.uriPath);
            System.out.println("crash upload " + (ok[0] ? "succeeded" : "failed (" + bean.upTime.retCode + ": " + bean.upTime.errorMessage + ")")
                    + ": " + file + " (" + file.length() + " bytes), zip " + bean.upRecord.zipAttachSize + " bytes");
            System.out.println("stored object " + bean.uploadUrl + ": " + (stored == null ? "none" : stored.length + " bytes"));
            // The zip path is set only when the task produced a zip, so the null check skips
            // cleanup otherwise.
            if (bean.upRecord.zipPath != null) new File(bean.upRecord.zipPath).delete();
        } finally {
            // Runs even when the log write or the upload throws, so the server does not outlive
            // the test.
            server.stop();
        }
    }
}
