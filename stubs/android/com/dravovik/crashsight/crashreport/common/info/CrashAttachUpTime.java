/*
 * Stands in for the crash-report SDK's CrashAttachUpTime: the telemetry of one attachment upload
 * (steps, times, state and error), saved to the CrashDatabase.
 */
package com.dravovik.crashsight.crashreport.common.info;

import com.dravovik.crashsight.proguard.CommonUtils;
import com.dravovik.crashsight.proguard.CrashDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrashAttachUpTime implements Serializable {
    private static final long serialVersionUID = 1L;
    public String networkType;
    public int retCode;
    public String errorMessage;
    public long uploadStartTime;
    public int uploadState;
    private long zipStartTime;
    private long zipEndTime;
    private long lastTime;
    private final List<String> steps = new ArrayList<>();

    public void addStep(String step) {
        steps.add(System.currentTimeMillis() + " " + step);
    }

    public void recordTime() {
        lastTime = System.currentTimeMillis();
    }

    public void markZipStart() {
        zipStartTime = System.currentTimeMillis();
    }

    public void markZipEnd() {
        zipEndTime = System.currentTimeMillis();
    }

    public void setError(int code, String message) {
        retCode = code;
        errorMessage = message;
    }

    public void save() {
        CrashDatabase.getInstance().save(1005, "attach_up_time", CommonUtils.serialize(this), null, true);
    }
}
