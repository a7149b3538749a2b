/*
 * Contract for one share target: initShare puts the object into the methods map under each key it
 * serves, share sends the content to the target named by method, and activity results are passed
 * on. Implementations are created reflectively, so each needs a public no-argument constructor.
 */
package com.sdk.official.base.core;

import android.app.Activity;
import android.content.Intent;

import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;

public interface Share {

    void initShare(Activity activity, PlatformInfo platformInfo, Map<String, Share> methods);

    void share(Activity activity, String method, String title, String message, String imagePath, String url);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
