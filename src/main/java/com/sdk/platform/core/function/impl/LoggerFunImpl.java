/*
 * Writes encrypted log lines to one file per date and can upload older files. Lines logged before
 * initSDK are encrypted and queued in loggerList. initSDK prepares the log and cache folders,
 * deletes files older than 7 days, then deletes oldest files until the folder is under 10 MB. When
 * the global client-logger flag is on, it zips and uploads the existing files. Last, it opens
 * today's file for append and writes the queued lines. After that, each logger() call appends and
 * flushes one line directly.
 */
package com.sdk.platform.core.function.impl;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.platform.base.BaseFunc;
import com.sdk.platform.common.DES;
import com.sdk.platform.common.DateKit;
import com.sdk.platform.common.FileKit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.function.LoggerFun;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 日志文件处理
 */
public class LoggerFunImpl extends BaseFunc implements LoggerFun {
    // 日志文件字节大小 10M
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    // 日志文件写入器
    private BufferedWriter writer;
    // 写入器就绪前暂存的加密日志
    private final List<String> loggerList = new ArrayList<>();
    // 加解密工具
    private final DES des;

    public LoggerFunImpl(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback) {
        super(platformInfo, gameInfo, coreCallback);
        // Keyed with the platform app key; every stored line goes through this cipher.
        des = new DES(platformInfo.getAppKey());
    }

    @Override
    public void initSDK() throws Exception {
        // 日志文件夹
        File loggerDir = FileKit.fileDir("logger");
        // 日志缓存文件夹
        File cacheDir = FileKit.cacheDir("logger");
        // A failed mkdirs is not reported; only a successful creation is logged.
        if (!loggerDir.exists()) {
            if (loggerDir.mkdirs()) {
                PlatformLog.d("Create logger dirs : " + loggerDir.getAbsolutePath());
            }
        }
        if (!cacheDir.exists()) {
            if (cacheDir.mkdirs()) {
                PlatformLog.d("Create logger cache dirs : " + cacheDir.getAbsolutePath());
            }
        }
        // 清除超过7天的日志
        clearExpired(loggerDir);
        // 清除超过10M的日志文件
        clearExceeded(loggerDir);
        // 日志上传
        if (platformInfo.getGlobal().isClientLogger()) {
            PlatformLog.d("Enable client logger upload");
            // Runs before today's file is opened, so any file already started today is zipped and
            // removed too. New lines then go into a fresh file.
            upload(loggerDir, cacheDir);
        }
        // Append mode lets several sessions on the same date share one file.
        String logName = DateKit.formatDate(System.currentTimeMillis()) + ".log";
        File logFile = new File(loggerDir, logName);
        writer = new BufferedWriter(new FileWriter(logFile, true));
        // Writes the lines that were queued while writer was still null.
        if (!loggerList.isEmpty()) {
            for (String logger : loggerList) {
                writer.append(logger);
                writer.newLine();
            }
            writer.flush();
        }
        // 刷新完成后清空列表
        loggerList.clear();
    }

    @Override
    public void logger(String level, String tag, String message) {
        // Calls missing a level, tag or message are dropped silently.
        if (TextUtils.isEmpty(level) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        String upperLevel = level.toUpperCase(Locale.ROOT);
        // Level is case-insensitive, so "warn" becomes WARN. Anything outside the four levels is
        // only reported to logcat and not stored.
        if (!"DEBUG".equals(upperLevel) && !"INFO".equals(upperLevel) && !"WARN".equals(upperLevel) && !"ERROR".equals(upperLevel)) {
            Log.e("SDKPlatform", "Platform logger level only support : debug info warn error , current error : " + level);
            return;
        }
        try {
            String date = DateKit.formatMillis(System.currentTimeMillis());
            // Example: logger("info", "Pay", "ok") builds "INFO\t- <time> [Pay] - ok", which is
            // encrypted before storing.
            String log = upperLevel + "\t- " + date + " [" + tag + "] - " + message;
            // 加密
            log = des.encrypt(log);
            // Before initSDK opens the writer, lines are queued and written out during init.
            if (writer == null) {
                loggerList.add(log);
                return;
            }
            writer.append(log);
            writer.newLine();
            // Flushing every line keeps the file current, at the cost of one disk write per call.
            writer.flush();
        } catch (Exception e) {
            // Failures go only to logcat, and that line is not stored.
            Log.e("SDKPlatform", e.toString());
        }
    }

    // 清除过期的日志文件 超过7天
    private void clearExpired(File loggerDir) {
        File[] logFiles = loggerDir.listFiles();
        if (logFiles == null) {
            return;
        }
        // The name before the first dot is parsed as a date. Files whose name does not parse are
        // deleted along with expired ones.
        Date compareDate = DateKit.nowAdd(-7);
        for (File logFile : logFiles) {
            String logName = logFile.getName();
            Date date = DateKit.parseDate(logName.split("\\.")[0]);
            if (date == null || date.before(compareDate)) {
                PlatformLog.d("Delete logger file : " + logName + "-" + logFile.delete());
            }
        }
    }

    // 清除超过10M的日志文件
    private void clearExceeded(File loggerDir) {
        File[] logFiles = loggerDir.listFiles();
        // If the total is 10 MB or more, the oldest file is deleted and the method recurses until
        // below the limit. Example: three 4 MB files total 12 MB, so one is deleted, leaving 8 MB.
        long total = FileKit.totalSize(logFiles);
        if (total < MAX_SIZE) {
            return;
        }
        // 按文件修改时间排序 升序
        List<File> logFileList = new ArrayList<>(Arrays.asList(logFiles));
        // Ascending order puts the least recently modified file at index 0.
        Collections.sort(logFileList, (o1, o2) -> (int) (o1.lastModified() - o2.lastModified()));
        File logFile = logFileList.get(0);
        PlatformLog.d("Delete logger file : " + logFile + " - " + logFile.delete());
        clearExceeded(loggerDir);
    }

    // 上传日志文件
    private void upload(File loggerDir, File cacheDir) {
        File[] logFiles = loggerDir.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        // A random name keeps this zip separate from any zip still sitting in the cache folder.
        File zipFile = new File(cacheDir, "encrypted_" + UUID.randomUUID().toString() + ".zip");
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[1024];
            for (File logFile : logFiles) {
                // Empty files are skipped and kept. Each added file is deleted from the log folder
                // right after zipping, before the upload result is known.
                if (0 != logFile.length()) {
                    Log.d("SDKPlatform", "Platform logger add file : " + logFile.getAbsolutePath());
                    FileInputStream fis = new FileInputStream(logFile);
                    zipOutputStream.putNextEntry(new ZipEntry(logFile.getName()));
                    int length;
                    while ((length = fis.read(buffer)) > 0) {
                        zipOutputStream.write(buffer, 0, length);
                    }
                    zipOutputStream.closeEntry();
                    fis.close();
                    PlatformLog.d("Delete added zip logger file : " + logFile + " - " + logFile.delete());
                }
            }
        } catch (IOException e) {
            Log.e("SDKPlatform", "Platform logger zip error : " + e);
        }
        // 校验压缩包是否为空
        if (isEmptyZip(zipFile)) {
            PlatformLog.d("Delete logger empty zip file : " + zipFile + " - " + zipFile.delete());
            return;
        }
        // 上传日志文件
        NetPlatform.me().loggerUpload(zipFile, new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okResult) {
                // On a failed upload the zip stays in the cache folder.
                if (okResult.ok()) {
                    PlatformLog.d("Delete uploaded logger zip file : " + zipFile + " - " + zipFile.delete());
                }
            }
        });
    }

    // 校验压缩包是否为空
    private boolean isEmptyZip(File zipFile) {
        try (ZipFile zip = new ZipFile(zipFile)) {
            return zip.size() == 0;
        } catch (Exception e) {
            Log.e("SDKPlatform", "Platform logger upload zip error : " + e);
        }
        // A zip that fails to open counts as empty, so upload() deletes it instead of sending it.
        return true;
    }
}
