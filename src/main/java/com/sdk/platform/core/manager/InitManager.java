/*
 * Runs the SDK's initialization from the game activity and reports to the game's callback.
 */
package com.sdk.platform.core.manager;

import android.app.Activity;

import com.sdk.platform.api.PlatformCallback;

public interface InitManager {
    void initSDK(Activity activity, PlatformCallback callback);
}
