/*
 * Stands in for the crash-report SDK's CosTokenBean: the upload target, its credentials, and the
 * telemetry (upTime) and resumable state (upRecord) of one attachment upload.
 */
package com.dravovik.crashsight.crashreport.common.info;

public class CosTokenBean {
    public long id;
    public int type;
    public String bucket;
    public String region;
    public String domain;
    public String tmpSecretId;
    public String appId;
    public String appVersion;
    public String csCachedAttachmentPath;
    public String expUid;
    public String uriPath;
    public String customerKeyMd5;
    public String uploadUrl;
    /** 0 = COS, 1 = S3. */
    public int storageType;
    public CrashAttachUpTime upTime;
    public CrashAttachUpRecord upRecord;
}
