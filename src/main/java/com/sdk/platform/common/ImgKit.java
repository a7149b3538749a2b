/*
 * Image helpers for shrinking a bitmap below a size limit, loading a bitmap from a content Uri and
 * encoding a bitmap as a base64 JPEG data URI. compressBitmap measures the bitmap's size as a
 * quality-100 JPEG and keeps shrinking it until the size is under the limit.
 */
package com.sdk.platform.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * image-related toolkit.
 *
 */
public class ImgKit {
    /**
     * Measured in kilobytes, the same unit compressBitmap compares against.
     */
    public static final int MAX_SIZE = 500; // kb

    /**
     * compress image.
     *
     * @param bitmap bitmap
     * @param maxKb size limit in kilobytes
     *
     * @return compressed bitmap
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            // Integer division into whole KB, measured from a quality-100 JPEG.
            int size = baos.toByteArray().length / 1024;

            PlatformLog.d("Bitmap.Compress：", "H:" + h + "\t W:" + w + "\tS:" + size);

            // Each round scales to 80% and re-encodes at quality 80, then measures again at
            // quality 100. For example, 1000x1000 becomes 800x800, then 640x640, until the size
            // drops below maxKb.
            if (size >= maxKb) {
                baos.reset();

                Matrix matrix = new Matrix();
                matrix.postScale(0.8f, 0.8f);
                Bitmap bitmapScale = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                bitmapScale.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                Bitmap bitmapCompress = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());

                // The input is recycled every round, so a caller's bitmap is no longer usable once
                // any shrinking happened. Use the returned bitmap instead.
                bitmap.recycle();
                return compressBitmap(bitmapCompress, maxKb);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Also reached after an IOException, which returns the current bitmap unchanged.
        return bitmap;
    }

    public static Bitmap bitmapFromUri(final Context context, final Uri uri) {
        Bitmap image = null;

        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                // image stays null when the Uri cannot be opened or decoded.
                image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    public static String bitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] bytes = output.toByteArray();

        // Base64.DEFAULT wraps the output with line breaks.
        return "data:image/jpg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
