/*
 * Contract for sharing: init registers the share methods the remote parameters enable, share
 * sends to one of them by name, and activity results are forwarded to them.
 */
package com.sdk.mainland.manager;

import android.app.Activity;
import android.content.Intent;

import com.sdk.platform.core.entity.PlatformInfo;

import java.util.List;

public interface ShareManager {
    void init(Activity activity, PlatformInfo platformInfo);

    boolean available();

    List<String> availableMethods();

    void share(Activity activity, String method, String title, String message, String imagePath, String url);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
