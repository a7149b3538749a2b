/*
 * Progress of an APK download: start, bytes so far with the speed, the finished file, or the
 * failure.
 */
package com.sdk.platform.model.update;

public interface DownloaderListener {
    void onDownloaderStart();

    void onDownloaderComplete(String path);

    void onDownloaderLoading(long fileLength, long fileCurrentLength, long speed);

    void onDownloaderFail(Exception e);
}
