/*
 * Reads the track facts once privacy is agreed: the type from the track_type property (none when
 * empty), the id from the channel template (empty, never null, when it has none) and the default
 * hide settings.
 */
package com.sdk.platform.core.manager.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.core.entity.TrackHide;
import com.sdk.platform.core.entity.TrackType;
import com.sdk.platform.core.manager.TrackManager;

import java.util.Properties;

public class TrackManagerImpl implements TrackManager {

    private final String trackId;
    private final TrackType trackType;

    public TrackManagerImpl(Activity activity, Properties localParams, BaseTemplate template) {
        String type = localParams.getProperty("track_type");
        trackType = TextUtils.isEmpty(type) ? TrackType.none : TrackType.valueOf(type);
        String id = template.trackId();
        trackId = id == null ? "" : id;
    }

    @Override
    public String trackId() {
        return trackId;
    }

    @Override
    public TrackType trackType() {
        return trackType;
    }

    @Override
    public TrackHide trackHide() {
        return TrackHide.defaultHide();
    }
}
