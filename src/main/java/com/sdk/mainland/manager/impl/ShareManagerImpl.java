/*
 * Collects share channels when the remote share_enable flag is true and dispatches share requests
 * and activity results to them by method name. Each Share class is created reflectively and
 * receives the methods map in initShare, the only place the map is filled here. Classes that fail
 * to load are skipped.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sdk.mainland.manager.ShareManager;
import com.sdk.official.base.core.Share;
import com.sdk.official.login.qq.QqShare;
import com.sdk.official.login.tap.TapShare;
import com.sdk.official.login.weibo.WeiboShare;
import com.sdk.official.login.wx.WxShare;
import com.sdk.official.login.xhs.XhsShare;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.widget.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareManagerImpl implements ShareManager {
    private final Map<String, Share> methods = new HashMap<>();
    private boolean enable = false;

    @Override
    public void init(Activity activity, PlatformInfo platformInfo) {
        // A missing key parses to false, which leaves the map empty and available false.
        enable = Boolean.parseBoolean(platformInfo.getRemoteParams().get("share_enable"));
        if (enable) {
            List<Share> instances = newInstances();
            for (Share share : instances) {
                share.initShare(activity, platformInfo, methods);
            }
        }
    }

    @Override
    public boolean available() {
        // Reports the remote flag only, so it can be true while no method is registered.
        return enable;
    }

    @Override
    public List<String> availableMethods() {
        // Returns a copy of the keys, so callers cannot change the registered methods through it.
        return new ArrayList<>(methods.keySet());
    }

    @Override
    public void share(Activity activity, String method, String shareTitle, String shareMessage, String imagePath, String shareUrl) {
        Share share = methods.get(method);
        if (share == null) {
            Toaster.makeText(activity, "Not support the share method : " + method, Toast.LENGTH_SHORT).show();
        } else {
            share.share(activity, method, shareTitle, shareMessage, imagePath, shareUrl);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards the result to every registered share; a Share stored under several keys is
        // called once per key.
        for (String method : methods.keySet()) {
            Share share = methods.get(method);
            if (share != null) {
                share.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    private List<Share> newInstances() {
        Class[] shares = new Class[]{QqShare.class, WxShare.class, TapShare.class, WeiboShare.class, XhsShare.class};
        List<Share> list = new ArrayList<>();
        for (Class clas : shares) {
            try {
                // Class.newInstance needs a public no-argument constructor. Any Throwable,
                // including a class that cannot load, only skips that channel.
                Object instance = clas.newInstance();
                if (instance instanceof Share) {
                    list.add((Share) instance);
                }
            } catch (Throwable e) {
                PlatformLog.e("Share newInstance Error:" + e.getMessage());
            }
        }
        return list;
    }
}
