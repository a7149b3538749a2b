/*
 * Stand-in for com.king.zxing.BarcodeCameraScanActivity (jenly1314 zxing-lite): the camera scan
 * activity for zxing Results.
 */
package com.king.zxing;

import com.google.zxing.Result;
import com.king.camera.scan.BaseCameraScanActivity;

public abstract class BarcodeCameraScanActivity extends BaseCameraScanActivity<Result> {
}
