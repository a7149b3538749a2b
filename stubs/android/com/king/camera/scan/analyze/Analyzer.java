/*
 * Stand-in for com.king.camera.scan.analyze.Analyzer (jenly1314 camera-scan): the frame analyzer a scan
 * activity supplies. No camera frames exist here, so it is never run.
 */
package com.king.camera.scan.analyze;

public interface Analyzer<T> {
}
