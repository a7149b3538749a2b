/*
 * The application and activity lifecycle events the host forwards to the platform.
 */
package com.sdk.platform.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface LifecycleInterface {
    void onAppCreate();

    /**
     * This method takes the activity as well as the base context; SdkPlatform.initLifecycle builds
     * the core from the Application instead.
     */
    void attachBaseContext(Context baseContext, Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle savedInstanceState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Android delivers these arrays index-matched, so grantResults[i] is the result for
     * permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
