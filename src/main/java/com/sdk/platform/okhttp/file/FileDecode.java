/*
 * Saves a download's body to a file inside a fresh cache subdirectory named by a random UUID, and
 * reports each written chunk to an optional FileProgress. parseFileName picks the name from the
 * headers or the URL. onSuccess checks that the name stays inside that directory, copies the
 * stream and returns the file with code 0.
 */
package com.sdk.platform.okhttp.file;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.ResponseBody;
import com.sdk.platform.common.FileKit;
import com.sdk.platform.okhttp.OkHttpRsp;
import com.sdk.platform.okhttp.decode.HttpDecode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class FileDecode implements HttpDecode<File> {

    private final FileProgress fileProgress;

    public FileDecode(FileProgress fileProgress) {
        this.fileProgress = fileProgress;
    }

    @Override
    public OkHttpRsp<File> onSuccess(Call call, Headers headers, ResponseBody body) throws Exception {
        String fileName = parseFileName(call, headers);
        File dir = new File(FileKit.cacheDir(UUID.randomUUID().toString()), "");
        File file = new File(dir, fileName);
        // Canonical paths reject names such as ../x that would resolve outside dir. The separator
        // suffix also rejects a sibling directory whose name starts with dir's name.
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        FileKit.createParentDirectories(file);
        try (InputStream inputStream = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int length;
            byte[] buffer = new byte[8192];
            // Progress is counted per read chunk of up to 8192 bytes, after that chunk is written.
            while (-1 != (length = inputStream.read(buffer))) {
                fos.write(buffer, 0, length);
                if (fileProgress != null) {
                    fileProgress.counting(length);
                }
            }
            fos.flush();
        }
        return new OkHttpRsp<>(0, "ok", file);
    }

    /**
     * 解析文件名称
     */
    public String parseFileName(Call call, Headers headers) {
        String fileName;
        String contentDisposition = headers.get("Content-Disposition");
        if (contentDisposition != null) {
            // The name comes only from the second segment after splitting on "; ". For example,
            // attachment; filename="a.zip" splits into attachment and filename="a.zip", which
            // becomes a.zip.
            String[] splitDisposition = contentDisposition.replace("attachment;filename=", "")
                    .replace("filename*=utf-8", "")
                    .split("; ");
            if (splitDisposition.length > 1) {
                fileName = splitDisposition[1].replace("filename=", "");
                fileName = fileName.replace("\"", "");//文件名
                return fileName;
            }
        }
        // Otherwise the name is the last path segment of the URL without the query, so
        // /dl/a.apk?t=1 gives a.apk.
        String url = call.request().url().url().toString();
        if (url.contains("?")) {
            return url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
