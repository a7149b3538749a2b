/*
 * Stand-in for com.king.zxing.analyze.MultiFormatAnalyzer (jenly1314 zxing-lite): the analyzer built
 * from a DecodeConfig. No camera frames exist here, so it is never run and the config is not kept.
 */
package com.king.zxing.analyze;

import com.google.zxing.Result;
import com.king.camera.scan.analyze.Analyzer;
import com.king.zxing.DecodeConfig;

public class MultiFormatAnalyzer implements Analyzer<Result> {

    public MultiFormatAnalyzer(DecodeConfig config) {
    }
}
