/*
 * Stand-in for com.king.zxing.DecodeConfig (jenly1314 zxing-lite): the decode settings of an analyzer.
 * No camera frames are analyzed here, so the settings are taken and not kept.
 */
package com.king.zxing;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class DecodeConfig {

    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) {
        return this;
    }

    public DecodeConfig setFullAreaScan(boolean fullAreaScan) {
        return this;
    }

    public DecodeConfig setAreaRectRatio(float areaRectRatio) {
        return this;
    }

    public DecodeConfig setAreaRectVerticalOffset(int offset) {
        return this;
    }

    public DecodeConfig setAreaRectHorizontalOffset(int offset) {
        return this;
    }
}
