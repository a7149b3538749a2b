/*
 * Keeps the app's file and cache roots and provides file helpers. initialize() picks external
 * storage when it is mounted and both directories are readable and writable; otherwise it uses
 * internal storage. Each root gets a "platform" subfolder. fileDir and cacheDir resolve paths
 * under those roots and throw until initialize has run. Other helpers create parent folders,
 * format byte counts, total the size of a directory tree and compute a file's MD5 as hex.
 */
package com.sdk.platform.common;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Objects;

/**
 * File-related toolkit.
 *
 */
public class FileKit {
    private static final String ROOT_NAME = "platform";
    /**
     * Null until initialize runs. fileDir and cacheDir throw NullPointerException with a message
     * while it is null.
     */
    private static File filesDir;
    private static File cacheDir;

    /**
     * Initialize file directory.
     */
    public static void initialize(Application app) {

        try {
            String extStorageState = Environment.getExternalStorageState();
            boolean isMounted = Environment.MEDIA_MOUNTED.equals(extStorageState);

            if (isMounted) {
                File externalFiles = app.getExternalFilesDir(null);
                File externalCaches = app.getExternalCacheDir();

                // Both external directories must pass every check. If either one fails, both roots
                // fall back to internal storage, so files and cache always sit on the same
                // storage.
                if ((externalFiles != null && externalCaches != null)
                        && externalFiles.canRead() && externalCaches.canRead()
                        && externalFiles.canWrite() && externalCaches.canWrite()
                ) {
                    filesDir = new File(externalFiles, ROOT_NAME);
                    cacheDir = new File(externalCaches, ROOT_NAME);
                    // Returning here skips the internal fallback below. That fallback is reached
                    // on any check failure or exception.
                    return;
                }
            }
        } catch (Exception err) {
            PlatformLog.e("Initialize Load ExternalFilesDir Error : " + err.getMessage());
        }

        filesDir = new File(app.getFilesDir(), ROOT_NAME);
        cacheDir = new File(app.getCacheDir(), ROOT_NAME);
    }

    /**
     * Create the parent path of the file.
     */
    public static void createParentDirectories(File file) {
        if (file != null && file.getParentFile() != null) {
            // mkdirs also returns false when the folders already exist, so a logged false does not
            // by itself mean failure.
            PlatformLog.d("createParentDirectories : " + file.getParentFile()
                    + " - " + file.getParentFile().mkdirs());
        }
    }

    /**
     * The bytes form readable.
     */
    public static String byteCountToDisplaySize(long size) {
        // "#.00" drops a leading zero. 0 formats as ".00B" and 1536 as "1.50KB". Units use 1024
        // steps.
        DecimalFormat df = new DecimalFormat("#.00");

        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }

    public static File fileDir(String path) {
        // filesDir already ends in "platform" and ROOT_NAME is added again. fileDir("a.txt")
        // therefore resolves to .../platform/platform/a.txt.
        return new File(
                Objects.requireNonNull(filesDir, "The file directory is not initialized"),
                ROOT_NAME + File.separator + path
        );
    }

    public static File cacheDir(String path) {
        return new File(
                Objects.requireNonNull(cacheDir, "The file cache directory is not initialized"),
                ROOT_NAME + File.separator + path
        );
    }

    /**
     * File or folder count size.
     */
    public static long totalSize(File... fs) {
        long size = 0;

        if (fs != null) {
            for (File f : fs) {
                // Directories are summed recursively. listFiles returns null for an unreadable
                // directory or a non-existent path, and such entries count as 0.
                size += f.isFile() ? f.length() : totalSize(f.listFiles());
            }
        }

        return size;
    }

    /**
     * Check the MD5 value of the file.
     */
    public static String md5Hex(File file) {
        try (
                InputStream fis = new FileInputStream(file)
        ) {
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;

            // numRead ends at -1 at end of file. Zero-length reads are skipped so only real bytes
            // reach the digest.
            while (numRead != -1) {
                numRead = fis.read(buffer);

                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }

            return convertHashToString(digest.digest());
        } catch (Exception e) {
            PlatformLog.e(e);
            // Any failure, such as a missing file, gives null instead of a hash.
            return null;
        }
    }

    private static String convertHashToString(byte[] array) {
        StringBuilder s = new StringBuilder();

        for (byte b : array) {
            int parsedByte = 0xff & b;
            // Adding 0x100 and removing the first digit pads each byte to two hex digits. 0x0a
            // becomes "10a", then "0a".
            s.append(Integer.toString(parsedByte + 0x100, 16).substring(1));
        }

        return s.toString();
    }

}
