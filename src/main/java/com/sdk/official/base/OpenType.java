/*
 * The kinds of account a login can come from, named as the backend writes openType in OpenData.
 */
package com.sdk.official.base;

public enum OpenType {
    WX, QQ, TAP, DOUYIN, PHONE, ONE_KEY, CUSTOM
}
