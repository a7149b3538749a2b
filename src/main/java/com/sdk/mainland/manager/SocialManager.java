/*
 * Contract for third-party login keyed by a type string from TYPES. Call init once, check
 * available(type) and call login(type) per type, and forward logout, destroy and activity results.
 */
package com.sdk.mainland.manager;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Arrays;
import java.util.List;

public interface SocialManager {
    String TYPE_WX = "WX";
    String TYPE_QQ = "QQ";
    String TYPE_TAP = "TAP";
    String TYPE_QR = "QR";
    String TYPE_DY = "DY";
    /**
     * Arrays.asList gives a fixed-size list, so adding or removing types at runtime throws.
     */
    List<String> TYPES = Arrays.asList(
            TYPE_WX, TYPE_QQ, TYPE_TAP, TYPE_QR, TYPE_DY
    );

    void init(Activity activity, PlatformInfo platformInfo);

    boolean available(String type);

    void login(Activity activity, String type, OnLoginListener listener);

    void logout(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
