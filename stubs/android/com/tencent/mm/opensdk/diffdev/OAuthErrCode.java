/*
 * Stand-in for com.tencent.mm.opensdk.diffdev.OAuthErrCode (Tencent WeChat open SDK).
 */
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK
}
