/*
 * Stand-in for com.taptap.sdk.core.TapTapLanguage (TapTap SDK).
 */
package com.taptap.sdk.core;

public enum TapTapLanguage {
    AUTO
}
