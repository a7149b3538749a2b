/*
 * Stands in for the crash-report SDK's AttachUploadCallback: told once whether an attachment upload
 * succeeded.
 */
package com.dravovik.crashsight.proguard;

public interface AttachUploadCallback {
    void onUploadFinished(boolean succ);
}
