/*
 * Sets up the xhs share SDK when remote settings allow it, and shares notes through it. initShare
 * reads xhs_share_enable and xhs_app_key from the platform's remote params. It registers only if
 * the app is installed and reports note-sharing support, and it installs a global callback that
 * logs each session's outcome. This instance is added to the shared methods map under "xhs" only
 * in the registration success callback, so anything looking it up there finds it only after
 * registration succeeds. share builds a note from the title, the content and one image URL.
 */
package com.sdk.official.login.xhs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sdk.official.base.core.Share;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.widget.Toaster;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XhsShare implements Share {

    @Override
    public void initShare(final Activity activity, PlatformInfo platformInfo, final Map<String, Share> methods) {
        Map<String, String> remoteParams = platformInfo.getRemoteParams();
        // parseBoolean returns false for a missing key or any text other than "true" in any case,
        // so sharing stays off unless the key is explicitly set to true.
        Boolean xhsShareEnable = Boolean.parseBoolean(remoteParams.get("xhs_share_enable"));
        if (!xhsShareEnable) {
            PlatformLog.e("xhs share not enable");
            return;
        }
        String appKey = remoteParams.get("xhs_app_key");
        // A missing key ends set-up before any SDK call is made.
        if (appKey == null) {
            PlatformLog.e("xhs_app_key not found");
            return;
        }
        // Result code 0 means note sharing is supported
        if (XhsShareSdkTools.isXhsInstalled(activity)
                && XhsShareSdkTools.isSupportShareNote(activity).checkResultCode == 0) {
            // Authority handed to the SDK config; for example, package com.example.game gives
            // com.example.game.provider.PlatformProvider.
            String providerAuthority = activity.getPackageName() + ".provider.PlatformProvider";
            XhsShareSdk.registerApp(activity,
                    appKey,
                    new XhsShareGlobalConfig()
                            .setEnableLog(true)
                            .setClearCacheWhenShareComplete(true)
                            .setFileProviderAuthority(providerAuthority),
                    new XhsShareRegisterCallback() {
                        @Override
                        public void onSuccess() {
                            // Only this callback adds the channel to methods; on error the channel
                            // is never added, and the SDK's message is logged with its code and
                            // shown as a long toast.
                            methods.put("xhs", XhsShare.this);
                        }

                        @Override
                        public void onError(int code, String msg, Exception exception) {
                            PlatformLog.e(code + ":" + msg);
                            Toaster.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        }
                    }
            );
            // Registered right after registerApp and inside the same support check; it only logs
            // results, so callers of share get no success or error signal back.
            XhsShareSdk.setShareCallback(new XhsShareCallback() {
                @Override
                public void onSuccess(String sessionId) {
                    PlatformLog.d(sessionId);
                }

                @Override
                public void onError(String sessionId, int errorCode, String errorMsg, Throwable throwable) {
                    PlatformLog.e("sessionId:" + sessionId + "\terrorCode:" + errorCode + "\terrorMessage:" + errorMsg + "\tthrowable:" + throwable);
                }
            });
        }
    }

    @Override
    public void share(Activity activity, String method, String title, String content, String imageUrl, String url) {
        // The note always carries exactly one image resource, created from imageUrl.
        List<XhsImageResourceBean> list = new ArrayList<>();
        list.add(XhsImageResourceBean.fromUrl(imageUrl));
        XhsNote xhsNote = new XhsNote().setTitle(title).setContent(content).setImageInfo(new XhsImageInfo(list));
        XhsShareSdk.shareNote(activity, xhsNote);
    }


    /**
     * Left empty; share outcomes are reported only through the callback set in initShare.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }


}
