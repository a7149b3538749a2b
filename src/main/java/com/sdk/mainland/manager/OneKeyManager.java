/*
 * Contract for one-key login: call init with the activity and PlatformInfo, check available(),
 * then call login, which reports to an OnLoginListener.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

public interface OneKeyManager {
    void init(Activity activity, PlatformInfo platformInfo);

    boolean available();

    void login(Activity activity, OnLoginListener listener);
}
