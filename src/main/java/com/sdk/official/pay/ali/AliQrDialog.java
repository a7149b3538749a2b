/*
 * Shows a payment QR code, sent by the server as Base64 image data, in a full-screen dialog that
 * the back button closes.
 */
package com.sdk.official.pay.ali;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.PlatformLog;

public class AliQrDialog extends Dialog {

    private final ImageView imageQr;

    public AliQrDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        setContentView(R.layout.official_dialog_wx_ali);

        imageQr = findViewById(R.id.image_qr);
        View btnBack = findViewById(R.id.btn_title_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed cancels the dialog; once it is no longer showing, AliQrPay stops
                // querying the order status.
                onBackPressed();
            }
        });
    }

    /**
     * Bad Base64 throws and is only printed, which keeps the previous image. Bytes that are not an
     * image make decodeByteArray return null, which clears the ImageView.
     */
    public void setData(String encode) {
        PlatformLog.d("AliQr:" + encode);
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
        // The navigation bar is hidden again on every show, so reopening the dialog keeps it
        // hidden.
        DisplayKit.hideNavigation(getWindow());
    }
}
