/*
 * Which media SDKs the build keeps hidden. The default hides none of them.
 */
package com.sdk.platform.core.entity;

public class TrackHide {

    private final boolean taptap;

    private TrackHide(boolean taptap) {
        this.taptap = taptap;
    }

    public static TrackHide defaultHide() {
        return new TrackHide(false);
    }

    public boolean isTaptap() {
        return taptap;
    }
}
