/*
 * Contract for a channel's own update: pulling returns true when the channel took the update
 * over, false to leave it to the platform.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Update;

public interface UpdateManager {
    boolean pulling(Activity activity, PlatformInfo platformInfo, Update update);
}
