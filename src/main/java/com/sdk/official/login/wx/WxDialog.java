/*
 * Shows a fullscreen dialog for WeChat QR-code login, used when no WeChat app is installed. On
 * each show it fetches signing data from the account service, starts the WeChat open SDK's
 * other-device OAuth with it, and draws the QR image that the SDK returns. When the scan completes
 * it passes the auth code to its OnWxQrListener and closes. The OAuth instance is detached when
 * the dialog leaves its window.
 */
package com.sdk.official.login.wx;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.official.login.wx.entity.WxQr;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.Arrays;

import org.json.JSONException;

public class WxDialog extends Dialog implements OAuthListener {

    private static final String URL_ACCOUNT_WX_QR = "/service-open/client/account/wx-qr";

    private final OnWxQrListener onWxQrListener;
    /**
     * Obtained once in the constructor and reused by every show of this dialog.
     */
    private final IDiffDevOAuth oauth;
    private final ImageView imageQr;

    public WxDialog(Context context, OnWxQrListener onWxQrListener) {
        // The fullscreen theme without a title bar makes the dialog cover the whole screen.
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        this.onWxQrListener = onWxQrListener;

        setContentView(R.layout.official_dialog_wx);
        imageQr = findViewById(R.id.image_qr);
        View back = findViewById(R.id.btn_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button behaves like the system back key, which cancels the
                // dialog if it is cancelable.
                onBackPressed();
            }
        });

        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
    }

    @Override
    public void show() {
        super.show();
        // Each show asks for fresh signing data, so reopening the dialog starts a new OAuth
        // attempt and a new QR image.
        requestWxQr();
        DisplayKit.hideNavigation(getWindow());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the OAuth instance when the view is removed, so the window no longer tracks a
        // running QR session.
        oauth.detach();
    }

    private void requestWxQr() {
        PlatformHttp.me().get(URL_ACCOUNT_WX_QR, new OkHandler<WxQr, Object>() {
            @Override
            public WxQr onResult(String data) throws JSONException {
                return WxQr.parser(data);
            }
        }, new OkResultListener<WxQr, Object>() {
            @Override
            public void onResult(OKR<WxQr, Object> okr) {
                if (okr.ok()) {
                    WxQr wxQr = okr.getData();
                    // Uses the same snsapi_userinfo scope as the app path in WxLogin, passes the
                    // nonce, timestamp and SHA-1 signature from the server, and registers this
                    // dialog as the OAuth listener.
                    oauth.auth(wxQr.getWxAppId(),
                            "snsapi_userinfo",
                            wxQr.getNoncestr(),
                            wxQr.getTimestamp(),
                            wxQr.getSha1(),
                            WxDialog.this);
                } else {
                    // On failure the dialog stays open without a QR image and shows only the
                    // server message.
                    Toaster.makeText(getContext(), okr.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        PlatformLog.d("onQrcodeScanned:" + s + "-" + Arrays.toString(bytes));
        // If the bytes cannot be decoded, decodeByteArray returns null and the image view is
        // cleared.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        imageQr.setImageBitmap(bitmap);
    }

    @Override
    public void onQrcodeScanned() {
        PlatformLog.d("onQrcodeScanned");
    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String wxCode) {
        PlatformLog.d("onAuthFinish:" + oAuthErrCode + "-" + wxCode);
        // Only a non-empty code completes the login; errors, timeouts and cancels just log, and
        // the dialog stays open.
        if (!TextUtils.isEmpty(wxCode)) {
            onWxQrListener.onWxQrResult(wxCode);
            dismiss();
        } else {
            PlatformLog.e("onAuthFinish:" + oAuthErrCode + "-" + wxCode);
        }
    }


    /**
     * Implemented by WxLogin, which posts the received code to its login endpoint.
     */
    public interface OnWxQrListener {
        void onWxQrResult(String code);
    }
}
