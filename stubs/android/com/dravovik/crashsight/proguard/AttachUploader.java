/*
 * Stands in for the crash-report SDK's AttachUploader: sends the S3/COS-style object storage
 * requests to attachInfo.uploadUrl (single PUT; multipart init, part PUT, complete). A failure
 * returns null or false and leaves its cause in upTime.errorMessage.
 */
package com.dravovik.crashsight.proguard;

import android.content.Context;

import com.dravovik.crashsight.crashreport.common.info.CosTokenBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AttachUploader {
    private static final AttachUploader INSTANCE = new AttachUploader();
    private static final Pattern UPLOAD_ID = Pattern.compile("<UploadId>(.+?)</UploadId>");

    public static AttachUploader getInstance(Context context) {
        return INSTANCE;
    }

    public String requestUploadId(AttachUploadTask task, CosTokenBean bean) {
        try {
            String xml = send(task, bean, "POST", "?uploads", "application/xml", new byte[0], null);
            Matcher m = UPLOAD_ID.matcher(xml);
            if (!m.find()) throw new IOException("no UploadId in " + xml);
            return m.group(1);
        } catch (IOException e) {
            bean.upTime.errorMessage = "[attach] requestUploadId: " + e;
            return null;
        }
    }

    public String uploadPart(AttachUploadTask task, CosTokenBean bean, String uploadId, String partNumber, File file, long offset, long length) {
        try {
            String query = "?partNumber=" + partNumber + "&uploadId=" + URLEncoder.encode(uploadId, "UTF-8");
            return send(task, bean, "PUT", query, "application/octet-stream", read(task, file, offset, length), "ETag");
        } catch (IOException e) {
            bean.upTime.errorMessage = "[attach] uploadPart " + partNumber + ": " + e;
            return null;
        }
    }

    public boolean uploadOnce(File file, long offset, long length, AttachUploadTask task, CosTokenBean bean) {
        try {
            send(task, bean, "PUT", "", "application/octet-stream", read(task, file, offset, length), null);
            return true;
        } catch (IOException e) {
            bean.upTime.errorMessage = "[attach] uploadOnce: " + e;
            return false;
        }
    }

    public boolean completeUpload(AttachUploadTask task, CosTokenBean bean, String uploadId, byte[] xml) {
        try {
            send(task, bean, "POST", "?uploadId=" + URLEncoder.encode(uploadId, "UTF-8"), "application/xml", xml, null);
            return true;
        } catch (IOException e) {
            bean.upTime.errorMessage = "[attach] completeUpload: " + e;
            return false;
        }
    }

    private static byte[] read(AttachUploadTask task, File file, long offset, long length) throws IOException {
        byte[] data = new byte[(int) length];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            in.readFully(data);
        }
        task.addReadLength(length);
        return data;
    }

    /** Sends body; answers the response text, or the named header when one is given. */
    private static String send(AttachUploadTask task, CosTokenBean bean, String method, String query, String type, byte[] body, String header) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(bean.uploadUrl + query).openConnection();
        try {
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", type);
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            task.addUploadLength(body.length);
            int code = c.getResponseCode();
            InputStream in = code / 100 == 2 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code / 100 != 2) throw new IOException(method + " " + query + " answered " + code + " " + text);
            String value = header == null ? text : c.getHeaderField(header);
            if (value == null) throw new IOException("no " + header + " in the answer");
            return value;
        } finally {
            c.disconnect();
        }
    }
}
