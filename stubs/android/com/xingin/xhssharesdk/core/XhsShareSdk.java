/*
 * Stand-in for com.xingin.xhssharesdk.core.XhsShareSdk (Xiaohongshu share SDK). The Xiaohongshu app is
 * not reachable here: registerApp answers onError and shareNote answers the share callback's onError,
 * both posted on the main looper.
 */
package com.xingin.xhssharesdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.UUID;

public class XhsShareSdk {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static XhsShareCallback shareCallback;

    public static void registerApp(Context context, String appKey, XhsShareGlobalConfig config, XhsShareRegisterCallback callback) {
        handler.post(() -> callback.onError(-1, "Xiaohongshu app not reachable, app key " + appKey + " not registered", null));
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    public static String shareNote(Context context, XhsNote note) {
        String sessionId = UUID.randomUUID().toString();
        XhsShareCallback callback = shareCallback;
        if (callback != null) {
            handler.post(() -> callback.onError(sessionId, -1, "Xiaohongshu app not reachable", null));
        }
        return sessionId;
    }
}
