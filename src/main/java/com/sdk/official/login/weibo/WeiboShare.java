/*
 * The Weibo share target. No Weibo SDK is part of this build, so it registers no method and
 * share is never reached.
 */
package com.sdk.official.login.weibo;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.core.Share;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;

public class WeiboShare implements Share {

    @Override
    public void initShare(Activity activity, PlatformInfo platformInfo, Map<String, Share> methods) {
        PlatformLog.d("weibo share not supported");
    }

    @Override
    public void share(Activity activity, String method, String title, String message, String imagePath, String url) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
