/*
 * Entry point of the platform. The Application builds the lifecycle once its base context is
 * attached; the bridges and the SDK's own classes then reach the lifecycle, the api and the params
 * through these static getters. Each initLifecycle call builds a new lifecycle, so a new
 * Application (each Robolectric test makes one) gets a fresh core.
 */
package com.sdk.platform;

import android.app.Application;
import android.content.Context;

import com.sdk.platform.api.ApiInterface;
import com.sdk.platform.api.LifecycleInterface;
import com.sdk.platform.api.ParamInterface;
import com.sdk.platform.core.impl.LifecycleImpl;

public final class SdkPlatform {

    private static volatile LifecycleImpl lifecycle;

    public static void initLifecycle(Context baseContext, Application application) {
        lifecycle = new LifecycleImpl(baseContext, application);
    }

    public static LifecycleInterface lifecycle() {
        return lifecycle;
    }

    public static ApiInterface api() {
        return lifecycle.getApiInterface();
    }

    public static ParamInterface param() {
        return lifecycle.getParamInterface();
    }
}
