/*
 * Stands in for the crash-report SDK's AttachmentManager: the upload limits the cloud would set (here
 * no network limit and the default zip level; the host may set the part size) and the zipping of the
 * attachment.
 */
package com.dravovik.crashsight.crashreport.common.info;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AttachmentManager {
    private static final AttachmentManager INSTANCE = new AttachmentManager();
    public long partSize = 5 * 1024 * 1024;

    public static AttachmentManager getInstance() {
        return INSTANCE;
    }

    /** 1 = WIFI only, 2 = anything but WIFI, else no limit; no cloud setting comes here, so no limit. */
    public int getNetworkTypeLimit() {
        return 0;
    }

    public int getZipLevel() {
        return Deflater.DEFAULT_COMPRESSION;
    }

    public long getPartSize() {
        return partSize;
    }

    /** Zips the attachment into the temp dir and sets upRecord.zipPath; null (and the error on upTime) on failure. */
    public File zipAttachment(CosTokenBean bean, int level) {
        File src = new File(bean.csCachedAttachmentPath);
        File zip = new File(System.getProperty("java.io.tmpdir"), "attach_" + bean.upRecord.recordId + ".zip");
        try (InputStream in = new FileInputStream(src); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.setLevel(level);
            out.putNextEntry(new ZipEntry(src.getName()));
            in.transferTo(out);
            out.closeEntry();
        } catch (IOException e) {
            bean.upTime.setError(16, "[attach] zip failed: " + e);
            return null;
        }
        bean.upRecord.zipPath = zip.getPath();
        return zip;
    }
}
