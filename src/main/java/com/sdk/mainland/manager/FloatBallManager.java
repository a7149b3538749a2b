/*
 * Contract for the float ball: init builds it when the remote parameters allow, show and hide
 * follow the login state.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.platform.core.entity.PlatformInfo;

public interface FloatBallManager {
    void init(Activity activity, PlatformInfo platformInfo);

    void show();

    void hide();
}
