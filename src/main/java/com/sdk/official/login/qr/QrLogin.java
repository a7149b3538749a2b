/*
 * Offers QR-code login as "qr_login". initLogin creates a QrShowDialog only when remote parameters
 * enable it. login attaches the listener and shows that dialog, and does nothing if init never
 * enabled it.
 */
package com.sdk.official.login.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;

public class QrLogin implements Login {
    private QrShowDialog qrShowDialog;

    @Override
    public String method() {
        return "qr_login";
    }

    @Override
    public void attachAppBaseContext(Context context, PlatformInfo info) {

    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo info) {
        Map<String, String> remoteParams = info.getRemoteParams();
        // parseBoolean gives false for a missing key or any text other than "true" in any case, so
        // the method is off by default.
        boolean enable = Boolean.parseBoolean(remoteParams.get("qr_login_enable"));
        if (enable) {
            qrShowDialog = new QrShowDialog(activity);
        }
        return enable;
    }

    @Override
    public boolean available() {
        return true;
    }

    @Override
    public void login(Activity activity, boolean isAutoLogin, OnLoginListener listener) {
        if (null == qrShowDialog)
            return;
        qrShowDialog.setListener(listener).show();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (null != qrShowDialog)
            qrShowDialog.onDestroy();
    }
}
