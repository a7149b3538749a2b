/*
 * Full-screen dialog that shows a WeChat payment QR code. The caller passes the server's Base64
 * text to setData before showing it, and the back button in the title bar behaves like the system
 * back key.
 */
package com.sdk.official.pay.wx;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.PlatformLog;

public class WxQrDialog extends Dialog {
	private final ImageView imageQr;

	public WxQrDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		setContentView(R.layout.official_dialog_wx_qr);
		imageQr = findViewById(R.id.image_qr);
		View btnTitleBack = findViewById(R.id.btn_title_back);
		btnTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Routes the title-bar back button through the standard back handling, so it
				// closes the dialog the same way the back key does.
				onBackPressed();
			}
		});
	}

	public void setData(String data) {
		PlatformLog.d("WxQr:" + data);
		try {
			// A decoding failure is caught and printed, so a bad payload leaves the previous image
			// in place instead of crashing the payment flow.
			byte[] decode = Base64.decode(data, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
			imageQr.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		super.show();
		// Applied after super.show(), once the dialog's window is showing, so the navigation bar
		// stays hidden over the full-screen QR.
		DisplayKit.hideNavigation(getWindow());
	}
}
