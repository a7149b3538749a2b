/*
 * Stand-in for com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory (Tencent WeChat open SDK), acting as
 * if the user scanned and approved: auth makes a QR PNG (zxing core) of a confirm URL whose uuid
 * derives from the auth parameters, then posts on the main looper onAuthGotQrcode(url, png),
 * onQrcodeScanned() and onAuthFinish(WechatAuth_Err_OK, code), the code derived from that uuid.
 * detach drops what has not been delivered yet.
 */
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DiffDevOAuthFactory {

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new IDiffDevOAuth() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public boolean auth(String appId, String scope, String noncestr, String timestamp, String signature,
                                OAuthListener listener) {
                String uuid = hex(appId + "&" + scope + "&" + noncestr + "&" + timestamp + "&" + signature);
                String url = "https://open.weixin.qq.com/connect/confirm?uuid=" + uuid;
                byte[] png;
                try {
                    png = qrPng(url);
                } catch (WriterException e) {
                    return false;
                }
                String code = hex("code&" + uuid);
                handler.post(() -> listener.onAuthGotQrcode(url, png));
                handler.post(listener::onQrcodeScanned);
                handler.post(() -> listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code));
                return true;
            }

            @Override
            public void detach() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }

    private static String hex(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static byte[] qrPng(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 90, 90);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
