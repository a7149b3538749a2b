/*
 * Registers QQ share targets in a caller-supplied map and performs the share. initShare sets up
 * the shared TencentInstance and, only if sharing is enabled, keeps its client and adds this
 * object under "qq_friend" and/or "qq_zone". share then picks the Qzone or QQ call from the type
 * string.
 */
package com.sdk.official.login.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sdk.official.base.core.Share;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.widget.Toaster;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Map;

public class QqShare implements Share {
    /**
     * Null until initShare finds sharing enabled; share shows a toast and returns while it is
     * null.
     */
    private Tencent tencent;

    @Override
    public void initShare(Activity activity, PlatformInfo info, Map<String, Share> shareHashMap) {
        Map<String, String> remoteParams = info.getRemoteParams();
        TencentInstance instance = TencentInstance.getInstance().initTencent(activity, remoteParams);
        if (instance.shareEnable()) {
            tencent = TencentInstance.getInstance().getTencent();
            // Each key is added only when the device supports that target, so the map may receive
            // one entry, both or neither, while tencent is still set.
            if (Tencent.isSupportShareToQQ(activity)) {
                shareHashMap.put("qq_friend", this);
            }
            if (Tencent.isSupportPushToQZone(activity)) {
                shareHashMap.put("qq_zone", this);
            }
        }
    }

    @Override
    public void share(Activity activity, String type,
                      String shareTitle, String shareText, String shareImage, String shareUrl) {
        if (null == tencent) {
            Toaster.makeText(activity, "Unable to use QQ sharing", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        // The match ignores case; any other type, including null, goes to the QQ branch.
        if ("qq_zone".equalsIgnoreCase(type)) {
            params.putInt("req_type", 1);
            params.putString("title", shareTitle);
            params.putString("summary", shareText);
            params.putString("targetUrl", shareUrl);
            ArrayList<String> list = new ArrayList<>();
            list.add(shareImage);
            params.putStringArrayList("imageUrl", list);
            params.putStringArrayList("imageLocalUrl", list);
            params.putInt("cflag", 1);
            tencent.shareToQzone(activity, params, new DefaultUiListener());
        } else {
            // This branch sends only the image string, under both image keys; title, text and URL
            // are unused.
            params.putInt("req_type", 5);
            params.putString("imageUrl", shareImage);
            params.putString("imageLocalUrl", shareImage);
            tencent.shareToQQ(activity, params, new DefaultUiListener());
        }
    }

    /**
     * Left empty, so share results that come back to the activity are not passed to the Tencent
     * SDK here.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
