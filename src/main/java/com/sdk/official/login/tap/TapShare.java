/*
 * Registers TapTap as a share target and shares through the TapTap share builder. initShare adds
 * this instance to the caller's map under "tap_tap" only when TapTap is not hidden,
 * tap_share_enable is true, tap_app_id is set, and the TapTap app is installed and new enough.
 * share then depends on the tapAppId stored by initShare.
 */
package com.sdk.official.login.tap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.official.base.core.Share;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ShareKit;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.widget.Toaster;
import com.taptap.sdk.share.TapTapShareBuilder;
import com.taptap.sdk.share.utils.TapTapShareUtil;

import java.util.ArrayList;
import java.util.Map;

public class TapShare implements Share {

    /**
     * Set in initShare; it stays null when init stops before reading it, and share then does
     * nothing.
     */
    private String tapAppId;

    @Override
    public void initShare(Activity activity, PlatformInfo info, Map<String, Share> map) {
        if (info.getTrackHide().isTaptap()) {
            PlatformLog.d("tap share hide");
            return;
        }
        Map<String, String> params = info.getRemoteParams();
        boolean tapShareEnable = Boolean.parseBoolean(params.get("tap_share_enable"));
        if (!tapShareEnable) {
            PlatformLog.e("tap share not enable");
            return;
        }
        tapAppId = params.get("tap_app_id");
        if (TextUtils.isEmpty(tapAppId)) {
            PlatformLog.e("tap_app_id not found");
            return;
        }

        // Install and version are checked once at init; share checks them again through the result
        // code.
        if (!TapTapShareUtil.checkTapTapInstall(activity)) {
            // TapTap不存在
            return;
        }
        if (!TapTapShareUtil.checkTapTapSupportShare(activity)) {
            // 版本过低
            return;
        }
        // Callers look up this instance by this key; none of the early returns adds it.
        map.put("tap_tap", this);
    }

    @Override
    public void share(Activity activity, String platform, String title, String message, String thumb, String url) {
        if (TextUtils.isEmpty(tapAppId)) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // The thumb is passed to ShareKit.authorityUri together with the com.taptap package name,
        // and this single image is the only footer image.
        uris.add(ShareKit.authorityUri(activity, "com.taptap", thumb));
        int result = new TapTapShareBuilder()
                .addTitle(title)
                .addContents(message)
                .addFooterImageUrls(uris)
                .build().share(activity);
        // The toasts show that -1 means TapTap is not installed and -2 means its version is too
        // old; any other result is silent.
        if (result == -1) {
            Toaster.makeText(activity, "当前设备未安装TapTap，请先安装TapTap", Toast.LENGTH_SHORT).show();
        } else if (result == -2) {
            Toaster.makeText(activity, "当前TapTap版本过低，请先更新版本", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
