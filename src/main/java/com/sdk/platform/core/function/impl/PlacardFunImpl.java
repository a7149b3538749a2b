/*
 * Fetches announcements over the network and delivers them to the client callback. initSDK starts
 * a fetch whose result is only cached. The first list() answers at once with that cache, or an
 * empty array if nothing has arrived yet. Every later list() refetches and calls back when the
 * response comes. Each delivery stores an MD5 of the data under PLACARD_MD5, and updated()
 * compares against it to tell whether the data changed since it was last delivered.
 */
package com.sdk.platform.core.function.impl;

import com.sdk.platform.base.BaseFunc;
import com.sdk.platform.common.Md5Kit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.Sp;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.function.PlacardFun;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONArray;

/**
 * 公告功能实现类
 */
public class PlacardFunImpl extends BaseFunc implements PlacardFun {
    // 第一次加载公告
    private Boolean isFirstLoadPlacard = true;
    // 公告数据
    private JSONArray placardArray;
    // Sp
    private final Sp sp;

    public PlacardFunImpl(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback) {
        super(platformInfo, gameInfo, coreCallback);
        sp = new Sp(PlatformHolder.getApplication(), "PLACARD");
    }

    @Override
    public void initSDK() throws Exception {
        requestPlacard();
    }

    @Override
    public boolean available() {
        return placardArray != null && placardArray.length() != 0;
    }

    @Override
    public boolean updated() {
        if (placardArray == null || placardArray.length() == 0) {
            return false;
        } else {
            String md5 = placardMd5();
            // Hashes the current placardArray and compares case-insensitively with the hash saved
            // at the last delivery.
            return !md5.equalsIgnoreCase(sp.getString("PLACARD_MD5"));
        }
    }

    @Override
    public void list() {
        if (isFirstLoadPlacard) {
            callbackPlacard(placardArray == null ? new JSONArray() : placardArray);
            isFirstLoadPlacard = false;
        } else {
            requestPlacard();
        }
    }

    // 回调客户端
    private void callbackPlacard(JSONArray placard) {
        callback.placard(placard);
        // Saves the hash of the placardArray field, which on the first list() is whatever the
        // initial fetch cached.
        sp.commitString("PLACARD_MD5", placardMd5());
    }

    // 公告 md5
    private String placardMd5() {
        if (placardArray != null) {
            return Md5Kit.md5Hex(placardArray.toString());
        }
        return "";
    }

    // 请求公告
    private void requestPlacard() {
        NetPlatform.me().placardList(new OkResultListener<JSONArray, Object>() {
            @Override
            public void onResult(OKR<JSONArray, Object> okResult) {
                if (okResult.ok()) {
                    placardArray = okResult.getData();
                    // During the initial fetch the data is only stored; the client first receives
                    // it from the first list().
                    if (!isFirstLoadPlacard) {
                        callbackPlacard(placardArray);
                    }
                } else {
                    PlatformLog.e("placard list error : " + okResult.getMsg());
                }
            }
        });
    }
}
