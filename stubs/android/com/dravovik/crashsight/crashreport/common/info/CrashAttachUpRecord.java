/*
 * Stands in for the crash-report SDK's CrashAttachUpRecord: the resumable state of one attachment
 * upload (1 zip, 2 single PUT, 3 multipart init, 4 parts, 5 complete, 6 done), saved to the
 * CrashDatabase as attach_up_record_ plus recordId.
 */
package com.dravovik.crashsight.crashreport.common.info;

import com.dravovik.crashsight.proguard.CommonUtils;
import com.dravovik.crashsight.proguard.CrashDatabase;
import com.dravovik.crashsight.proguard.CrashLog;

import java.io.File;
import java.io.Serializable;

public class CrashAttachUpRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String recordId;
    public int state = 1;
    public String zipPath;
    public long zipAttachSize;
    public String uploadId;
    public String completeXml = "<CompleteMultipartUpload>\n";
    public long uploadedLength = 0;
    public int partNumber = 1;

    public CrashAttachUpRecord(String recordId) {
        this.recordId = recordId;
    }

    /** A zip up to one part goes in a single PUT, a larger one in parts. */
    public void onZipFinished(CrashAttachUpTime upTime) {
        zipAttachSize = new File(zipPath).length();
        state = zipAttachSize <= AttachmentManager.getInstance().getPartSize() ? 2 : 3;
        upTime.uploadState = state;
        save();
    }

    public void onUploadSuccess(CosTokenBean bean) {
        state = 6;
        bean.upTime.uploadState = 6;
        bean.upTime.retCode = 0;
        save();
    }

    public void save() {
        CrashDatabase.getInstance().save(1004, "attach_up_record_" + recordId, CommonUtils.serialize(this), null, true);
        afterSave();
    }

    public void afterSave() {
        CrashLog.debug("[attach] record %s saved: state=%d part=%d uploaded=%d", recordId, state, partNumber, uploadedLength);
    }
}
