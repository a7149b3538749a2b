/*
 * Shares one QQ client between QqLogin and QqShare. initTencent reads qq_app_id and the
 * qq_login_enable / qq_share_enable flags from the remote params and creates the client once; a
 * feature is enabled when its flag is true and the client exists.
 */
package com.sdk.official.login.qq;

import android.app.Activity;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ShareKit;
import com.tencent.tauth.Tencent;

import java.util.Map;

public class TencentInstance {

    private static final TencentInstance instance = new TencentInstance();

    private Tencent tencent;
    private boolean loginEnable = false;
    private boolean shareEnable = false;

    private TencentInstance() {
    }

    public static TencentInstance getInstance() {
        return instance;
    }

    public TencentInstance initTencent(Activity activity, Map<String, String> params) {
        loginEnable = Boolean.parseBoolean(params.get("qq_login_enable"));
        shareEnable = Boolean.parseBoolean(params.get("qq_share_enable"));
        String appId = params.get("qq_app_id");
        if (appId == null) {
            PlatformLog.e("qq_app_id not found");
        } else if (tencent == null) {
            tencent = Tencent.createInstance(appId, activity.getApplicationContext(), ShareKit.authority(activity));
        }
        return this;
    }

    public boolean loginEnable() {
        return loginEnable && tencent != null;
    }

    public boolean shareEnable() {
        return shareEnable && tencent != null;
    }

    public Tencent getTencent() {
        return tencent;
    }
}
