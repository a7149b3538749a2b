/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp (Tencent WeChat open SDK): a response from
 * WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
