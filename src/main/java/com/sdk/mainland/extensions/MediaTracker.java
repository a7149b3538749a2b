/*
 * Gives the media-attribution id for the configured track type. No media SDK ships with this
 * build, so the id is the media's own name, and empty when nothing is tracked; never null.
 */
package com.sdk.mainland.extensions;

import android.app.Activity;

import com.sdk.platform.core.entity.TrackType;

public class MediaTracker {

    public static String trackId(Activity activity, TrackType trackType) {
        return TrackType.none == trackType ? "" : trackType.name();
    }
}
