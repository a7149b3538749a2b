/*
 * Stand-in for com.king.zxing.util.CodeUtils (jenly1314 zxing-lite): decodes a QR code in a Bitmap with
 * zxing core; null when none is found.
 */
package com.king.zxing.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.king.zxing.DecodeFormatManager;

public final class CodeUtils {

    public static String parseQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binaryBitmap, DecodeFormatManager.QR_CODE_HINTS).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
