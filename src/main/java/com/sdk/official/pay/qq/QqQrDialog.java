/*
 * Shows the QQ Wallet QR fallback in a full-screen dialog: it decodes a Base64 image string into
 * its ImageView and closes through its back button.
 */
package com.sdk.official.pay.qq;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.PlatformLog;

public class QqQrDialog extends Dialog {

    private final ImageView imageQr;

    public QqQrDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        setContentView(R.layout.official_dialog_qq_qr);

        imageQr = findViewById(R.id.image_qr);
        View btnBack = findViewById(R.id.btn_title_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back acts like the system back key; once the dialog is dismissed, the QQQrPay
                // poller skips its status queries.
                onBackPressed();
            }
        });
    }

    /**
     * Bad Base64 is caught and printed, which leaves the previous image. Bytes that are not an
     * image decode to null and clear the ImageView.
     */
    public void setData(String encode) {
        PlatformLog.d("WxQr:" + encode);
        try {
            byte[] decode = Base64.decode(encode, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            imageQr.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        // Hides the navigation bar on the shown window each time the dialog opens.
        DisplayKit.hideNavigation(getWindow());
    }
}
