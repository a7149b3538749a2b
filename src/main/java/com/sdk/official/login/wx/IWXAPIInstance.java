/*
 * Shares one WeChat API between WxLogin and WxShare. initIWXAPI reads wx_app_id and the
 * wx_login_enable / wx_share_enable flags from the remote params, creates and registers the API
 * once and hands the app id to WXEntryActivity; a feature is enabled when its flag is true and the
 * API exists.
 */
package com.sdk.official.login.wx;

import android.app.Activity;

import com.sdk.official.login.wx.activity.WXEntryActivity;
import com.sdk.platform.common.PlatformLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class IWXAPIInstance {

    private static final IWXAPIInstance instance = new IWXAPIInstance();

    private IWXAPI iwxapi;
    private boolean loginEnable = false;
    private boolean shareEnable = false;

    private IWXAPIInstance() {
    }

    public static IWXAPIInstance getInstance() {
        return instance;
    }

    public IWXAPIInstance initIWXAPI(Activity activity, Map<String, String> params) {
        loginEnable = Boolean.parseBoolean(params.get("wx_login_enable"));
        shareEnable = Boolean.parseBoolean(params.get("wx_share_enable"));
        String wxAppId = params.get("wx_app_id");
        if (wxAppId == null) {
            PlatformLog.e("wx_app_id not found");
        } else if (iwxapi == null) {
            WXEntryActivity.wxAppId = wxAppId;
            iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), wxAppId, true);
            iwxapi.registerApp(wxAppId);
        }
        return this;
    }

    public boolean loginEnable() {
        return loginEnable && iwxapi != null;
    }

    public boolean shareEnable() {
        return shareEnable && iwxapi != null;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }
}
