/*
 * Creates a floating ball only when the remote parameters enable both the ball and QR login, and
 * turns a tap on its QR entry into a QR login through MainlandSdk. init must run before show or
 * hide; without a ball both calls do nothing. show also rechecks QR login availability on every
 * call.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;

import com.sdk.mainland.core.MainlandSdk;
import com.sdk.mainland.manager.FloatBallManager;
import com.sdk.mainland.view.ball.MainlandFloatBall;
import com.sdk.mainland.view.ball.OnFloatBallListener;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;

public class FloatBallManagerImpl implements FloatBallManager, OnFloatBallListener {
    private final MainlandSdk mainlandSdk;
    //Float Ball
    private MainlandFloatBall floatBall;

    public FloatBallManagerImpl(MainlandSdk mainlandSdk) {
        this.mainlandSdk = mainlandSdk;
    }

    @Override
    public void init(Activity activity, PlatformInfo platformInfo) {
        Map<String, String> remoteParams = platformInfo.getRemoteParams();
        // A missing key parses to false, so the ball stays off unless the remote config sets both
        // flags to "true".
        boolean floatBallEnable = Boolean.parseBoolean(remoteParams.get("float_ball_enable"));
        boolean qrEnable = Boolean.parseBoolean(remoteParams.get("qr_login_enable"));
        String brandType = remoteParams.get("official_brand_type");
        if (!floatBallEnable || !qrEnable) {
            return;
        }
        floatBall = new MainlandFloatBall(activity, this, brandType);
    }

    @Override
    public void show() {
        if (floatBall != null && mainlandSdk.qrLoginAvailable()) {
            floatBall.show();
        }
    }

    @Override
    public void hide() {
        if (floatBall != null) {
            floatBall.hide();
        }
    }

    @Override
    public void onQrcode() {
        mainlandSdk.qrLogin();
    }
}
