/*
 * Registers WeChat as "wx_friend" and "wx_timeline" when IWXAPIInstance reports sharing enabled
 * and WeChat is installed. share hands the image to WeChat's own share screen for a chat or for
 * the timeline.
 */
package com.sdk.official.login.wx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.sdk.official.base.core.Share;
import com.sdk.platform.common.ShareKit;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.widget.Toaster;

import java.util.Map;

public class WxShare implements Share {

    /**
     * WeChat's package is used both to pick the target activity and to grant read access to the
     * image URI.
     */
    private static final String WX_PACKAGE = "com.tencent.mm";

    @Override
    public void initShare(Activity activity, PlatformInfo platformInfo, Map<String, Share> methods) {
        // initIWXAPI runs on every initShare and rereads the flags, but it creates the API only
        // once.
        IWXAPIInstance instance = IWXAPIInstance.getInstance().initIWXAPI(activity, platformInfo.getRemoteParams());
        // shareEnable has already checked that the API exists, so getIwxapi is not null here.
        if (instance.shareEnable() && instance.getIwxapi().isWXAppInstalled()) {
            // Both keys map to this one object, and share tells them apart by the method string.
            methods.put("wx_friend", this);
            methods.put("wx_timeline", this);
        }
    }

    @Override
    public void share(Activity activity, String method, String title, String message, String imagePath, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only "wx_timeline" opens the timeline screen. Any other method, including "wx_friend",
        // opens the chat share screen.
        intent.setClassName(WX_PACKAGE, "wx_timeline".equals(method)
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
        // Only the image goes into the intent; title, message and url are not passed to WeChat.
        intent.setType("image/*");
        // ShareKit turns the local image path into a URI for WeChat's package, and the flag below
        // lets WeChat read it.
        intent.putExtra(Intent.EXTRA_STREAM, ShareKit.authorityUri(activity, WX_PACKAGE, imagePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If WeChat's share screen cannot be started, the error text is shown as a toast and
            // the share ends there.
            Toaster.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The share screens are started with startActivity, not for a result, so no result comes back
     * to handle.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
