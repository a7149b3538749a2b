/*
 * Downloads one APK URL into a cache file on a background thread, resuming from the bytes already
 * on disk with an HTTP Range request. startDownload first treats a file whose length equals the
 * stored content length as finished. Otherwise it starts a timer and a worker thread: the worker
 * streams the response into the file while the timer posts progress and speed to the listener on
 * the UI thread. Completion and failure are posted to the UI thread as well. stopDownload and the
 * worker's own finally block both clear the shared thread and timer fields under this object's
 * lock, and a worker that finds it is no longer the current thread ends without a callback.
 */
package com.sdk.platform.model.update;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.platform.common.FileKit;
import com.sdk.platform.common.InstallKit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.Sp;
import com.sdk.platform.okhttp.core.OkHttpStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class ApkDownloader {

    /**
     * Key under which the full size of the last download started from scratch is persisted; it is
     * used to recognise a finished file on the next start.
     */
    private static final String CONTENT_LENGTH = "content_length";
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 10000;

    private final Sp sp;
    private final Activity activity;
    private final String httpUrl;
    /**
     * Derived from the URL through InstallKit.md5; resuming and the completion check both depend
     * on the same URL giving the same name.
     */
    private final String saveName;
    private final File parentDir;

    private final DownloaderListener listener;
    private Timer mTimer;
    private TimerTask mTask;

    /**
     * Written by the worker thread and read by the timer's sampling on the UI thread;
     * fileLastLength holds the previous sample for the speed figure.
     */
    private long fileLength = 0;
    private long fileCurrentLength;
    private long fileLastLength;
    private boolean isComplete = false;
    /**
     * Volatile because the worker compares it against itself on every read to detect stopDownload,
     * which runs on another thread.
     */
    private volatile Thread downloadThread;

    public ApkDownloader(Activity activity, String httpUrl, DownloaderListener downloaderListener) {
        sp = new Sp(activity, "downloader");
        this.activity = activity;
        this.httpUrl = httpUrl;
        saveName = InstallKit.md5(httpUrl);
        this.listener = downloaderListener;
        parentDir = FileKit.cacheDir("downloader");
    }

    /**
     * Only checks that the file exists, so a partial download also counts.
     */
    public boolean alreadyDownload() {
        return new File(parentDir, saveName + ".apk").exists();
    }

    /**
     * Deletes only the file; the stored content length stays until the next download from offset
     * zero overwrites it.
     */
    public void reset() {
        File f = new File(parentDir, saveName + ".apk");
        if (f.exists()) {
            if (f.delete()) {
                PlatformLog.d("ApkDownloader reset : " + f.getAbsolutePath());
            }
        }
    }

    /**
     * Synchronized with stopDownload and the worker's cleanup, so the thread and timer fields
     * change under one lock.
     */
    public synchronized void startDownload() {
        if (TextUtils.isEmpty(httpUrl)) {
            return;
        }
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) return;
        }
        final File apkFile = new File(parentDir, saveName + ".apk");
        if (listener != null) {
            PlatformLog.d("开始下载");
            // Called on the caller's thread before the completion check, so the listener sees a
            // start even when the file turns out to be finished.
            listener.onDownloaderStart();
        }

        // A file matching the stored content length is already complete
        final long downloaded = apkFile.exists() ? apkFile.length() : 0;
        if (0 != downloaded) {
            // For example, if an earlier full response of 5,000,000 bytes stored that value, a
            // file of exactly 5,000,000 bytes is reported complete with no network request and no
            // post to the UI thread.
            if (downloaded == sp.getLong(CONTENT_LENGTH, 0)) {
                if (listener != null) {
                    listener.onDownloaderComplete(apkFile.getPath());
                }
                return;
            }
        }

        isComplete = false;
        initTimer();

        // A thread is created only when the field is null; the worker's finally block and
        // stopDownload set it back to null so the next call builds a fresh thread.
        if (downloadThread == null) {
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    RandomAccessFile outputFile = null;
                    InputStream inputStream = null;
                    HttpURLConnection conn = null;
                    try {
                        // Mode rwd writes each update of the file content synchronously to
                        // storage, so bytes counted as downloaded are on disk for a later resume.
                        outputFile = new RandomAccessFile(apkFile, "rwd");
                        URL url = new URL(httpUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(CONNECT_TIMEOUT);
                        conn.setReadTimeout(READ_TIMEOUT);
                        PlatformLog.d("上次已下载：" + downloaded);
                        // Resume from the bytes already on disk
                        if (downloaded != 0) {
                            outputFile.seek(downloaded);
                            // The open-ended range asks for everything from the first missing
                            // byte; for example, 3,000,000 bytes on disk sends bytes=3000000-.
                            conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
                        } else {
                            outputFile.seek(0);
                        }
                        conn.connect();
                        final OkHttpStatus statusCode = OkHttpStatus.valueOf(conn.getResponseCode());
                        if (!statusCode.is2xxSuccessful()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onDownloaderFail(new Exception(statusCode.getReasonPhrase()));
                                    }
                                }
                            });
                            return;
                        }

                        // getContentLengthLong needs API 24; below that, the int variant is used.
                        final long contentLength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? conn.getContentLengthLong() : conn.getContentLength();

                        // A server that ignores the range answers 200 with the whole file, written from the start
                        final long offset = statusCode == OkHttpStatus.OK ? 0 : downloaded;
                        // Only a response written from the start truncates the file and records
                        // the size, so the stored value is the length of a whole-file response,
                        // not of a partial range.
                        if (0 == offset) {
                            outputFile.setLength(0);
                            sp.commitLong(CONTENT_LENGTH, contentLength);
                        }
                        inputStream = conn.getInputStream();
                        // For a 206 resume, the total is the old bytes plus the remaining length;
                        // for example, 3,000,000 bytes on disk and a 2,000,000-byte response give
                        // fileLength 5,000,000, with progress starting at 3,000,000.
                        fileLength = offset + contentLength;
                        fileCurrentLength = offset;

                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = inputStream.read(buffer)) > 0) {
                            // stopDownload drops this thread; its interrupt neither ends a blocking read nor
                            // survives the preferences commit above
                            if (downloadThread != Thread.currentThread()) {
                                throw new InterruptedIOException("stopped");
                            }
                            outputFile.write(buffer, 0, len);
                            fileCurrentLength += len;
                        }
                        // Set before the completion post so that any pending timer samples stop
                        // reporting progress.
                        isComplete = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                changeApkFileMode(apkFile);
                                if (listener != null) {
                                    PlatformLog.d("下载完成");
                                    listener.onDownloaderComplete(apkFile.getPath());
                                }
                            }
                        });
                    } catch (final InterruptedIOException e) {
                        // A stop lands here without notifying the listener; only the timeout case
                        // below is reported.
                        PlatformLog.d("下载终止：" + e.getMessage());
                        // A connect or read timeout is an InterruptedIOException too, but a failure, not a stop
                        if (e instanceof SocketTimeoutException) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onDownloaderFail(e);
                                    }
                                }
                            });
                        }
                    } catch (final Exception e) {
                        // Any other error, such as a file that cannot be opened or a malformed
                        // URL, is posted to the listener as a failure; bytes already written stay
                        // on disk for a later resume.
                        e.printStackTrace();
                        PlatformLog.e("下载出错：" + e.getMessage());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDownloaderFail(e);
                                }
                            }
                        });
                    } finally {
                        try {
                            // Close failures are ignored so that the thread cleanup below still
                            // runs.
                            if (inputStream != null) inputStream.close();
                            if (outputFile != null) outputFile.close();
                            if (conn != null) conn.disconnect();
                        } catch (IOException ignore) {
                        }
                        // After stopDownload the fields may already hold a newer download's thread and timer
                        synchronized (ApkDownloader.this) {
                            if (downloadThread == Thread.currentThread()) {
                                destroyTimerAndThread();
                            }
                        }
                    }
                }
            });
        }
        downloadThread.start();
    }

    public synchronized void stopDownload() {
        // Interrupts and forgets the worker, then cancels the progress timer; at its next read the
        // worker sees it is no longer current and exits without a callback.
        destroyTimerAndThread();
    }

    private void initTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !isComplete) {
                            // Sampled every 500 ms, so doubled to get bytes per second
                            long speed = (fileCurrentLength - fileLastLength) * 2;
                            listener.onDownloaderLoading(fileLength, fileCurrentLength, speed);
                            fileLastLength = fileCurrentLength;
                        }
                    }
                });
            }
        };
        // The first sample comes after one second and then every 500 ms on the Timer's own thread,
        // each hopping to the UI thread before touching the listener.
        mTimer.schedule(mTask, 1000, 500);
    }

    /**
     * Runs with the object lock held, called either from stopDownload or from the worker's finally
     * block.
     */
    private void destroyTimerAndThread() {
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        if (mTimer != null && mTask != null) {
            mTask.cancel();
            mTimer.cancel();
            mTask = null;
            mTimer = null;
        }
    }

    private void changeApkFileMode(File apk) {
        try {
            // Starts the chmod processes without waiting for them, making the cache directory
            // traversable and the APK readable by other users; an exec failure is only printed.
            Runtime.getRuntime().exec(new String[]{"chmod", "755", apk.getParent()});
            Runtime.getRuntime().exec(new String[]{"chmod", "644", apk.getAbsolutePath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
