/*
 * Accumulates downloaded byte counts. It reports percent done, bytes per second since the last
 * report, and the file size to a listener, but only once more than two seconds have passed since
 * the last report or when the total equals fileSize.
 */
package com.sdk.platform.okhttp.file;

import com.sdk.platform.okhttp.listener.OnProgressListener;

import java.util.concurrent.atomic.AtomicLong;

public class FileProgress {

    /**
     * 已经下载的文件大小
     */
    private final AtomicLong downloaded = new AtomicLong();

    private final long fileSize;

    private final OnProgressListener listener;

    private final AtomicLong last = new AtomicLong();

    private final AtomicLong time = new AtomicLong();

    public FileProgress(long fileSize, OnProgressListener listener) {
        this.fileSize = fileSize;
        this.listener = listener;
        time.set(System.currentTimeMillis());
    }

    public void counting(long itemBytes) {
        long total = downloaded.addAndGet(itemBytes);
        long now = System.currentTimeMillis();
        //间隔超过两秒或下载完成时回调一次
        long interval = now - time.get();
        if (interval > 2000 || total == fileSize) {
            // Speed is bytes since the last report divided by elapsed seconds; for example,
            // 3,000,000 bytes in 2500 ms gives 1,200,000 per second.
            long bytesPerSecond = (long) ((total - last.getAndSet(total)) / (interval / 1000.0));//每秒字节
            int progress = (int) (total * 100 / fileSize);//进度
            //回调进度和速度
            listener.onProgress(progress, bytesPerSecond, fileSize);
            time.set(now);
        }
    }
}
