/*
 * Stand-in for com.king.camera.scan.CameraScan (jenly1314 camera-scan): the camera scanning session.
 * The camera is a device this host lacks, so a session keeps its settings and never delivers frames.
 */
package com.king.camera.scan;

import androidx.annotation.NonNull;

import com.king.camera.scan.analyze.Analyzer;

public abstract class CameraScan<T> {

    protected Analyzer<T> analyzer;
    protected OnScanResultCallback<T> onScanResultCallback;
    protected boolean playBeep;
    protected boolean analyzeImage = true;

    public CameraScan<T> setAnalyzer(Analyzer<T> analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public CameraScan<T> setOnScanResultCallback(OnScanResultCallback<T> callback) {
        this.onScanResultCallback = callback;
        return this;
    }

    public CameraScan<T> setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CameraScan<T> setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        return this;
    }

    public interface OnScanResultCallback<T> {
        void onScanResultCallback(@NonNull AnalyzeResult<T> result);
    }
}
