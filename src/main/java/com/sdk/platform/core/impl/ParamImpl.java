/*
 * Answers ParamInterface queries. Every value comes from the shared PlatformInfo, except free
 * space, which is read from the device at each call.
 */
package com.sdk.platform.core.impl;

import android.os.Environment;

import com.sdk.platform.api.ParamInterface;
import com.sdk.platform.core.entity.PlatformInfo;

public class ParamImpl implements ParamInterface {

    /**
     * The shared PlatformInfo built in LifecycleImpl, so values set on it elsewhere show up here.
     */
    private final PlatformInfo platformInfo;

    public ParamImpl(PlatformInfo platformInfo) {
        this.platformInfo = platformInfo;
    }

    @Override
    public String area() {
        return platformInfo.getArea();
    }

    @Override
    public boolean oversea() {
        return platformInfo.isOversea();
    }

    @Override
    public int appId() {
        return platformInfo.getAppId();
    }

    @Override
    public String channelId() {
        return platformInfo.getChannelId();
    }

    @Override
    public String deviceId() {
        return platformInfo.getDeviceId();
    }

    @Override
    public String trackId() {
        return platformInfo.getTrackId();
    }

    @Override
    public String sdkHost() {
        return platformInfo.getSdkHost();
    }

    @Override
    public String advertisingId() {
        return platformInfo.getAdvertisingId();
    }

    @Override
    public long freeSpace() {
        // Computed fresh on each call as the free bytes on the data directory's partition;
        // File.getFreeSpace returns 0 if that path does not name a partition.
        return Environment.getDataDirectory().getFreeSpace();
    }

    @Override
    public String language() {
        return platformInfo.getLanguage();
    }

    @Override
    public String versionName() {
        return platformInfo.getVersionName();
    }

    @Override
    public int versionCode() {
        return platformInfo.getVersionCode();
    }

    @Override
    public boolean appReview() {
        // Passed straight through from PlatformInfo; nothing here caches it.
        return platformInfo.isAppReview();
    }

    @Override
    public boolean appDebug() {
        return platformInfo.isAppDebug();
    }
}
