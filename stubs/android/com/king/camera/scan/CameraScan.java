/*
 * Stand-in for com.king.camera.scan.CameraScan (jenly1314 camera-scan): the camera scanning session.
 * The camera is a device this host lacks, so a session never delivers frames and the settings are
 * taken and not kept.
 */
package com.king.camera.scan;

import androidx.annotation.NonNull;

public abstract class CameraScan<T> {

    public CameraScan<T> setPlayBeep(boolean playBeep) {
        return this;
    }

    public CameraScan<T> setAnalyzeImage(boolean analyze) {
        return this;
    }

    public interface OnScanResultCallback<T> {
        void onScanResultCallback(@NonNull AnalyzeResult<T> result);
    }
}
