/*
 * Shares files through the system chooser and prepares images for sharing. qrAppend decodes a
 * hex-encoded image, stamps it on the top-right of a copy of a bitmap and writes the result as a
 * PNG beside the given path; the returned path can then be passed to share. URIs for other apps
 * come from PlatformProvider under the authority built by authority.
 */
package com.sdk.platform.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.sdk.platform.provider.PlatformProvider;
import com.sdk.platform.widget.Toaster;

import java.io.BufferedOutputStream;
import java.io.File;
import java.nio.file.Files;

public class ShareKit {

    public static void share(Context context, String title, String path) {
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = PlatformProvider.getUriForFile(context, context.getPackageName() + ".provider.PlatformProvider", file);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // The read-grant flag lets the chosen receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The new-task flag lets a non-Activity context start the chooser.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException ex) {
            Toaster.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects append to be an even-length string of hex digits encoding an image; each pair
     * becomes one byte, e.g. "0aff" gives {0x0a, 0xff}. Both bitmap and the decoded image are
     * recycled, so the caller must not use bitmap afterwards. Returns the new file's path, or null
     * after showing a toast if writing fails.
     */
    public static String qrAppend(Context context, Bitmap bitmap, String path, String append) {
        byte[] array = append.getBytes();
        int count = array.length / 2;
        byte[] datas = new byte[count];
        // Decode the hex string two characters at a time
        for (int i = 0; i < array.length; i++) {
            int m = i % 2;
            if (m != 0) {
                continue;
            }
            String value = new String(array, i, 2);
            datas[i / 2] = (byte) Integer.parseInt(value, 16);
        }
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Ten density-independent pixels rounded to pixels: at density 3.0, 10 * 3.0 + 0.5 = 30.5,
        // which truncates to 30.
        int padding = (int) (10 * dm.density + 0.5f);
        Bitmap qrCode = BitmapFactory.decodeByteArray(datas, 0, datas.length);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        // The QR image's right edge sits padding pixels in from the right edge, and its top sits
        // padding pixels down.
        canvas.drawBitmap(qrCode, bitmap.getWidth() - qrCode.getWidth() - padding, padding, paint);
        bitmap.recycle();
        qrCode.recycle();
        try {
            File file = new File(path);
            // The current time in milliseconds is prefixed to the file name in the same directory,
            // so repeated calls make distinct files rather than overwriting path.
            File tmpFile = new File(file.getParent(), System.currentTimeMillis() + file.getName());
            BufferedOutputStream bos = new BufferedOutputStream(Files.newOutputStream(tmpFile.toPath()));
            result.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            return tmpFile.getPath();
        } catch (Exception ex) {
            Toaster.makeText(context, "Share Error:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Unlike share, this grants read access to the given packageName, letting that specific app
     * open the URI.
     */
    public static Uri authorityUri(Context context, String packageName, String path) {
        File file = new File(path);
        Uri uri = PlatformProvider.getUriForFile(context, authority(context), file);
        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    public static String authority(Context context) {
        return context.getPackageName() + ".provider.PlatformProvider";
    }

}
