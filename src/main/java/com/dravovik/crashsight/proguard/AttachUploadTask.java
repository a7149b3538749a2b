/*
 * Runs one attachment upload to cloud storage as a resumable state machine driven by the saved
 * upload record. State 1 zips the attachment again, state 2 sends the zip in a single request,
 * state 3 asks for a multipart upload id, state 4 sends the zip in parts, and state 5 posts the
 * list of completed parts. run checks the network first, then falls through the states in order
 * within one call, saving the record after each multipart step so a later run continues from
 * there. Each network step goes through a retry wrapper around the shared AttachUploader, and each
 * outcome ends in notifyResult.
 */
package com.dravovik.crashsight.proguard;

import android.content.Context;
import android.os.Process;

import com.dravovik.crashsight.crashreport.common.info.AttachmentManager;
import com.dravovik.crashsight.crashreport.common.info.CosTokenBean;
import com.dravovik.crashsight.crashreport.common.info.CrashAttachUpRecord;
import com.dravovik.crashsight.crashreport.common.info.InfoManager;
import com.dravovik.crashsight.crashreport.common.info.NetworkUtils;
import com.dravovik.crashsight.crashreport.common.strategy.StrategyManager;

import java.io.File;

/**
 * Runnable, so it can be handed to a thread or executor; reads its upload parameters from
 * attachInfo and updates attachInfo's upTime and upRecord as it goes.
 */
public final class AttachUploadTask implements Runnable {
    @SuppressWarnings("unused")
    private final InfoManager infoManager;
    private final AttachUploader uploader;
    private final StrategyManager strategy;
    private final Context context;
    /**
     * Attempts per network step. With 2, each step is tried at most twice with one retryWaitMs
     * pause between, so a failing step costs about 10 s before it gives up.
     */
    private int maxRetries = 2;
    private int retryWaitMs = 10000;
    private final FileHelper fileHelper;
    private final AttachUploadCallback callback;
    private String tag;
    private final String uploadName;
    private final CosTokenBean attachInfo;

    /**
     * Progress counters that run resets to zero; readCount counts addReadLength calls, while
     * readLength sums the bytes passed in.
     */
    private int readCount = 0;
    private long readLength = 0;
    private long uploadLength = 0;

    /**
     * cmd appears only in the debug log lines of the retry wrappers.
     */
    private final int cmd;

    /**
     * Public entry point; delegates to the private constructor, which builds the task with two
     * attempts and a 10000 ms wait.
     */
    public AttachUploadTask(Context context, int cosVersion, int cmd, CosTokenBean attachInfo, String tag, String uploadName, AttachUploadCallback callback, boolean hasSec, boolean supportCompress) {
        this(context, cmd, attachInfo, tag, uploadName, callback, 2, 10000);
    }

    /**
     * Looks up the shared instances once, so every retry wrapper calls the same uploader.
     */
    private AttachUploadTask(Context context, int cmd, CosTokenBean attachInfo,
                             String tag, String uploadName,
                             AttachUploadCallback callback, int maxRetries,
                             int retryWaitMs) {
        this.context = context;
        this.infoManager = InfoManager.getInstance(context);
        this.attachInfo = attachInfo;
        this.strategy = StrategyManager.getInstance();
        this.uploader = AttachUploader.getInstance(context);
        this.fileHelper = FileHelper.getInstance();

        this.tag = tag;
        this.uploadName = uploadName;
        this.callback = callback;
        this.cmd = cmd;

        this.maxRetries = maxRetries;
        this.retryWaitMs = retryWaitMs;
    }

    /**
     * Returns the first non-empty upload id from the uploader, or null after maxRetries empty
     * answers; run treats null or empty as a failure and sets retCode 13.
     */
    private String requestUploadId() {
        int i = 0;
        while (i++ < maxRetries) {
            if (i > 1) {
                CrashLog.warn("[Upload] Failed to upload last time, wait and try(%d) again.", i);
                CommonUtils.sleep(retryWaitMs);
            }
            CrashLog.debug("[UploadId] Upload to %s with cmd %d (pid=%d | tid=%d).", attachInfo.uploadUrl, cmd, Process.myPid(), Process.myTid());
            String ret = uploader.requestUploadId(this, attachInfo);
            if (!CommonUtils.isEmpty(ret)) {
                return ret;
            }
        }
        return null;
    }

    /**
     * Same retry shape as requestUploadId. A non-empty result is the part's ETag, which run writes
     * into the completion XML; offset and readLen pick the byte range of the file sent as this
     * part.
     */
    private String uploadPart(String uploadId, String partNumber, File fileInfo, long offset, long readLen) {
        int i = 0;
        while (i++ < maxRetries) {
            if (i > 1) {
                CrashLog.warn("[Upload] Failed to upload last time, wait and try(%d) again.", i);
                CommonUtils.sleep(retryWaitMs);
            }
            CrashLog.debug("[UploadPart] Upload to %s with cmd %d (pid=%d | tid=%d).", attachInfo.uploadUrl, cmd, Process.myPid(), Process.myTid());
            String ret = uploader.uploadPart(this, attachInfo, uploadId, partNumber, fileInfo, offset, readLen);
            if (!CommonUtils.isEmpty(ret)) {
                return ret;
            }
        }
        return null;
    }

    /**
     * Single exit for every outcome: stamps the timing record, adds a final success or fail step,
     * and passes only the success flag to the callback. stage and the storage label appear only in
     * the log, and data is never read. storageType 0 maps to cosUpload, 1 to s3Upload, and any
     * other value to an empty label.
     */
    private void notifyResult(Object data, boolean succ, int stage, String message, int storageType) {
        String storageLabel = "";
        if (storageType == 0)
            storageLabel = "cosUpload";
        else if (storageType == 1)
            storageLabel = "s3Upload";

        attachInfo.upTime.recordTime();
        if (succ) {
            CrashLog.info("[attach][Upload] Success: %s", storageLabel);
            attachInfo.upTime.addStep("success");
        } else {
            CrashLog.warn("[attach][Upload] Failed to upload(%d) %s: %s", stage, storageLabel, message);
            attachInfo.upTime.addStep("fail");
        }
        if (callback != null)
            callback.onUploadFinished(succ);
    }

    /**
     * Whole-file upload used by state 2; returns true as soon as one attempt succeeds and false
     * after maxRetries failures.
     */
    private boolean uploadOnce(File file, long offset, long length) {
        int i = 0;
        while (i++ < maxRetries) {
            if (i > 1) {
                CrashLog.warn("[attach][uploadOnce] Failed to upload last time, wait and try(%d) again.", i);
                CommonUtils.sleep(retryWaitMs);
            }
            CrashLog.debug("[UploadOnce] Upload to %s with cmd %d (pid=%d | tid=%d).", attachInfo.uploadUrl, cmd, Process.myPid(), Process.myTid());
            if (uploader.uploadOnce(file, 0, length, this, attachInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the collected part list for uploadId; run sets retCode 15 when this returns false.
     */
    private boolean completeUpload(String uploadId, byte[] completeRequestBody) {
        int i = 0;
        while (i++ < maxRetries) {
            if (i > 1) {
                CrashLog.warn("[Upload][completeUploadPart] Failed to upload last time, wait and try(%d) again.", i);
                CommonUtils.sleep(retryWaitMs);
            }
            CrashLog.debug("[CompleteUpload] Upload to %s with cmd %d (pid=%d | tid=%d).", attachInfo.uploadUrl, cmd, Process.myPid(), Process.myTid());
            if (uploader.completeUpload(this, attachInfo, uploadId, completeRequestBody)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Public, so any code holding the task can report progress; readCount goes up once per call
     * whatever n is.
     */
    public final void addReadLength(long n) {
        readCount++;
        readLength += n;
    }

    public final void addUploadLength(long n) {
        uploadLength += n;
    }

    @Override
    public final void run() {
        try {
            if (attachInfo != null) {
                attachInfo.upTime.addStep("upload task start");
                if (CrashLog.debugEnabled) {
                    // secret values are masked
                    CrashLog.info("[attach] CosTokenBean\n" +
                                    "id:[%d]\n" +
                                    "type:[%d]\n" +
                                    "bucket:[%s]\n" +
                                    "region:[%s]\n" +
                                    "domain:[%s]\n" +
                                    "tmpSecretId:[%s]\n" +
                                    "tmpSecretKey:[%s]\n" +
                                    "sessionToken:[%s]\n" +
                                    "appId:[%s]\n" +
                                    "appVersion:[%s]\n" +
                                    "csCachedAttachmentPath:[%s]\n" +
                                    "expUid:[%s]\n" +
                                    "uriPath:[%s]\n" +
                                    "customerKey:[%s]\n" +
                                    "customerKeyMd5:[%s]\n" +
                                    "expUid:[%s]\n",
                            attachInfo.id, attachInfo.type, attachInfo.bucket, attachInfo.region, attachInfo.domain,
                            attachInfo.tmpSecretId, "***", "***", attachInfo.appId, attachInfo.appVersion,
                            attachInfo.csCachedAttachmentPath, attachInfo.expUid, attachInfo.uriPath, "***",
                            attachInfo.customerKeyMd5, attachInfo.expUid);
                }
                // Zeroing the counters keeps figures from an earlier run of the same task from
                // carrying over.
                readCount = 0;
                readLength = 0;
                uploadLength = 0;

                // A null network type means there is no connection. The ret code is saved at once
                // and the task ends before the record is touched.
                attachInfo.upTime.networkType = NetworkUtils.getNetworkType(context);
                if (attachInfo.upTime.networkType == null) {
                    attachInfo.upTime.addStep("network is not available");
                    CrashLog.debug("[attach] saveRetCode ...");
                    attachInfo.upTime.retCode = 9;
                    attachInfo.upTime.save();
                    notifyResult(null, false, 0, "[attach] network is not available", attachInfo.storageType);
                    return;
                }

                // The network limit from AttachmentManager works like this: 1 allows only WIFI, 2
                // allows anything except WIFI, and any other value imposes no check. Both
                // mismatches record error 10.
                int networkRequirement = AttachmentManager.getInstance().getNetworkTypeLimit();
                if (networkRequirement == 1 && !attachInfo.upTime.networkType.equalsIgnoreCase("WIFI")) {
                    attachInfo.upTime.setError(10, "[attach] cloudControlNetWorkType is 1, but not using WIFI");
                    CrashLog.warn(attachInfo.upTime.errorMessage);
                    notifyResult(null, false, 0, "network mismatch", attachInfo.storageType);
                    return;
                } else if (networkRequirement == 2 && attachInfo.upTime.networkType.equalsIgnoreCase("WIFI")) {
                    attachInfo.upTime.setError(10, "[attach] cloudControlNetWorkType is 2, but using WIFI");
                    CrashLog.warn(attachInfo.upTime.errorMessage);
                    notifyResult(null, false, 0, "network mismatch", attachInfo.storageType);
                    return;
                }

                // The start time is saved before any zip or upload work, so it stays on record
                // even if a later step fails or throws.
                CrashLog.debug("[attach] saveUploadStart ...");
                attachInfo.upTime.uploadStartTime = System.currentTimeMillis();
                attachInfo.upTime.save();

                CrashAttachUpRecord record = attachInfo.upRecord;
                // State 1 means the previous zip did not finish, so the attachment is zipped again
                // at the cloud-configured level. A null result ends the task with whatever
                // errorMessage upTime holds.
                if (record.state == 1) {
                    attachInfo.upTime.addStep("zip failed last time");
                    AttachmentManager manager = AttachmentManager.getInstance();
                    attachInfo.upTime.addStep("zip start");
                    attachInfo.upTime.markZipStart();
                    if (manager.zipAttachment(attachInfo, manager.getZipLevel()) == null) {
                        notifyResult(null, false, 0, attachInfo.upTime.errorMessage, attachInfo.storageType);
                        return;
                    }
                    attachInfo.upTime.addStep("zip end");
                    attachInfo.upTime.markZipEnd();
                    // The state checks below are separate ifs, not else-ifs, so whatever state the
                    // record holds after onZipFinished is handled in this same run.
                    record.onZipFinished(attachInfo.upTime);
                }

                // Single-request path: reads the whole zip (offset 0, length zipAttachSize) and
                // sends it. This branch always returns, so it never reaches the multipart states.
                if (record.state == 2) {
                    attachInfo.upTime.addStep("readFileData2 start");
                    long n = CommonUtils.readFileData(new File(record.zipPath), 0, record.zipAttachSize, attachInfo.upTime);
                    // A negative count from readFileData marks a read failure.
                    if (n < 0) {
                        attachInfo.upTime.addStep("readFileData2 failed");
                        notifyResult(null, false, 0, attachInfo.upTime.errorMessage, attachInfo.storageType);
                        return;
                    }
                    attachInfo.upTime.addStep("uploadOnce start");
                    if (!uploadOnce(new File(record.zipPath), 0, n)) {
                        attachInfo.upTime.retCode = 12;
                        attachInfo.upTime.addStep("uploadOnce failed");
                        notifyResult(null, false, 2, attachInfo.upTime.errorMessage, attachInfo.storageType);
                    } else {
                        attachInfo.upTime.addStep("uploadOnce success");
                        record.onUploadSuccess(attachInfo);
                        notifyResult(null, true, 1, "", attachInfo.storageType);
                    }
                    return;
                }
                if (record.state == 3) {
                    // 2. 获取分段信息
                    attachInfo.upTime.addStep("getUploadId start");
                    // The id is kept on the record so that every part and the final completion
                    // target the same multipart upload.
                    record.uploadId = requestUploadId();

                    if (CommonUtils.isEmpty(record.uploadId)) {
                        attachInfo.upTime.addStep("getUploadId failed");
                        attachInfo.upTime.retCode = 13;
                        notifyResult(null, false, 1, attachInfo.upTime.errorMessage, attachInfo.storageType);

                        return;
                    }
                    attachInfo.upTime.addStep("getUploadId success, UploadId:" + record.uploadId);
                    attachInfo.upTime.recordTime();

                    // Saving state 4 together with the id means a later run resumes at part upload
                    // instead of asking for a new id.
                    record.state = 4;
                    attachInfo.upTime.uploadState = 4;
                    record.save();
                }
                if (record.state == 4) {
                    // 3. 分片上传
                    StringBuilder builder = new StringBuilder().append(record.completeXml);
                    // Resume point: the bytes already sent and the next part number, both taken
                    // from the saved record.
                    long readLen = record.uploadedLength;
                    int partNumber = record.partNumber;
                    long partSize = AttachmentManager.getInstance().getPartSize();
                    // parts are at least 5M when storageType is 1
                    if (partSize < 5242880 && attachInfo.storageType == 1) {
                        partSize = 5242880;
                    }

                    // Example, if each read returns the requested length or what remains:
                    // zipAttachSize 12 MiB, part size 5 MiB (5242880 = 5×1024×1024), start 0.
                    // Reads of 5, 5 and 2 MiB send three parts; after the third, readLen equals 12
                    // MiB and state 5 is saved.
                    while (readLen < record.zipAttachSize) {
                        attachInfo.upTime.addStep("part " + partNumber);

                        long n = CommonUtils.readFileData(new File(record.zipPath), readLen, partSize, attachInfo.upTime);
                        if (n < 0) {
                            attachInfo.upTime.addStep("readFileData2 failed");
                            notifyResult(null, false, 1, attachInfo.upTime.errorMessage, attachInfo.storageType);
                            return;
                        }
                        attachInfo.upTime.addStep("uploadPart");
                        // The part number is sent as a string; each call sends n bytes starting at
                        // readLen.
                        String eTag = uploadPart(record.uploadId, partNumber + "", new File(record.zipPath), readLen, n);
                        if (CommonUtils.isEmpty(eTag)) {
                            attachInfo.upTime.retCode = 14;
                            attachInfo.upTime.addStep("uploadPart failed");
                            notifyResult(null, false, 1, attachInfo.upTime.errorMessage, attachInfo.storageType);
                            return;
                        }
                        attachInfo.upTime.addStep("uploadPart success");
                        attachInfo.upTime.recordTime();
                        // Adds one Part element per uploaded part, holding its number and ETag, in
                        // upload order.
                        builder.append("<Part>\n");
                        builder.append("<PartNumber>");
                        builder.append(partNumber);
                        builder.append("</PartNumber>\n");
                        builder.append("<ETag>").append(eTag).append("</ETag>\n");
                        builder.append("</Part>\n");

                        readLen += n;
                        CrashLog.debug("[attach] readLen=[%d] zipAttachSize=[%d]", readLen, record.zipAttachSize);
                        // Only exact equality closes the list: the closing tag is appended, state
                        // 5 is saved, and completion runs below in this same call.
                        if (readLen == record.zipAttachSize) {
                            builder.append("</CompleteMultipartUpload>");

                            record.completeXml = builder.toString();
                            record.state = 5;
                            attachInfo.upTime.uploadState = 5;
                            record.save();
                            break;
                        }
                        ++partNumber;
                        // keep the progress so an interrupted upload can resume from the next part
                        record.partNumber = partNumber;
                        record.uploadedLength = readLen;
                        record.completeXml = builder.toString();
                        // This save goes straight to the database under attach_up_record_ plus
                        // recordId instead of through record.save(). A failed save is only logged
                        // and the upload goes on. afterSave runs whenever the database exists,
                        // whatever the save result.
                        CrashDatabase database = CrashDatabase.getInstance();
                        if (database != null) {
                            String key = "attach_up_record_" + record.recordId;
                            if (database.save(1004, key, CommonUtils.serialize(record), null, true)) {
                                CrashLog.debug("[attach] save attach up record success, key=[%s]", key);
                            } else {
                                CrashLog.warn("[attach] save attach up record  failed, key=[%s]", key);
                            }
                            record.afterSave();
                        }
                    }
                }
                // Reached from a record already in state 5 or right after the last part above; the
                // saved XML is turned into bytes and posted through completeUpload.
                if (record.state == 5) {
                    // 5. 分片上传结束
                    attachInfo.upTime.addStep("completeUploadPart start");
                    byte[] postData = ByteUtils.getBytes(record.completeXml);
                    if (!completeUpload(record.uploadId, postData)) {
                        attachInfo.upTime.retCode = 15;
                        attachInfo.upTime.addStep("completeUploadPart failed");
                        notifyResult(null, false, 1, attachInfo.upTime.errorMessage, attachInfo.storageType);
                    } else {
                        attachInfo.upTime.addStep("completeUploadPart success");
                        // Both success paths call onUploadSuccess before notifying, so the record
                        // is updated before the callback sees true.
                        record.onUploadSuccess(attachInfo);
                        notifyResult(null, true, 2, "", attachInfo.storageType);
                    }
                }
            }
        } catch (Throwable ex) {
            // Any throwable from any stage, uploader calls included, ends the task with retCode 11
            // and the exception text as the error message.
            CrashLog.error(ex);
            attachInfo.upTime.retCode = 11;
            attachInfo.upTime.errorMessage = ex.toString();

            notifyResult(null, false, 1, attachInfo.upTime.errorMessage, attachInfo.storageType);
        }
    }
}
