/*
 * Declares read-only configuration accessors; UeBridgeActivity reads each one through
 * SdkPlatform.param() and returns freeSpace's long as a String.
 */
package com.sdk.platform.api;

public interface ParamInterface {
    String area();

    int appId();

    String channelId();

    String deviceId();

    String advertisingId();

    String trackId();

    String sdkHost();

    long freeSpace();

    String language();

    boolean oversea();

    String versionName();

    int versionCode();

    boolean appReview();

    boolean appDebug();
}
