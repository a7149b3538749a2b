/*
 * Stand-in for com.king.camera.scan.AnalyzeResult (jenly1314 camera-scan): one analysis result.
 */
package com.king.camera.scan;

public class AnalyzeResult<T> {

    private final T result;

    public AnalyzeResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
