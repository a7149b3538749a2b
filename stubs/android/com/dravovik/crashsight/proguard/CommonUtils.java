/*
 * Stands in for the crash-report SDK's CommonUtils: sleeping, the empty check, the byte count of a
 * file range and Java serialization.
 */
package com.dravovik.crashsight.proguard;

import com.dravovik.crashsight.crashreport.common.info.CrashAttachUpTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

public final class CommonUtils {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The bytes of file available from off, at most len; -1 (and the error on upTime) when there are none. */
    public static long readFileData(File file, long off, long len, CrashAttachUpTime upTime) {
        long left = file.length() - off;
        if (!file.isFile() || left <= 0 || len <= 0) {
            upTime.setError(17, "[attach] no data to read: " + file + " off=" + off + " len=" + len);
            return -1;
        }
        return Math.min(len, left);
    }

    public static byte[] serialize(Object o) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
