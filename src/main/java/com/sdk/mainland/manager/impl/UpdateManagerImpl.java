/*
 * Lets TapTap take a store update over when TapInstance has TapTap update enabled: the update's link opens
 * in the TapTap app. Otherwise, or when TapTap is not installed, it returns false and the
 * platform updates by itself.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sdk.mainland.manager.UpdateManager;
import com.sdk.official.login.tap.TapInstance;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Update;

public class UpdateManagerImpl implements UpdateManager {

    @Override
    public boolean pulling(Activity activity, PlatformInfo platformInfo, Update update) {
        if (!update.isStoreUpdate() || !TapInstance.getInstance().initTap(activity, platformInfo).updateEnable()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())).setPackage("com.taptap");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
