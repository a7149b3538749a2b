/*
 * Media-attribution channel of the build, named exactly as the track_type property gives it.
 */
package com.sdk.platform.core.entity;

public enum TrackType {
    none,
    tap
}
