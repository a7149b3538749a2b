/*
 * Application entry that, once the base context is attached, sets up the platform lifecycle and
 * then forwards the app-created event to it.
 */
package com.sdk.channel;

import android.content.Context;

import com.ace.gshell.AceApplication;
import com.sdk.platform.SdkPlatform;

public class TemplateApp extends AceApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkPlatform.initLifecycle(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkPlatform.lifecycle().onAppCreate();
    }
}
