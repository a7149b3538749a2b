/*
 * The media-attribution facts of the build: the track id, its type and what is hidden.
 */
package com.sdk.platform.core.manager;

import com.sdk.platform.core.entity.TrackHide;
import com.sdk.platform.core.entity.TrackType;

public interface TrackManager {
    String trackId();

    TrackType trackType();

    TrackHide trackHide();
}
