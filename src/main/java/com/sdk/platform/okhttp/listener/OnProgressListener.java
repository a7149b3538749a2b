/*
 * Download progress: percent done, bytes per second since the last report, and the file size.
 */
package com.sdk.platform.okhttp.listener;

public interface OnProgressListener {
    void onProgress(int progress, long bytesPerSecond, long fileSize);
}
