/*
 * Stand-in for com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig (Xiaohongshu share SDK). No
 * registration succeeds here, so the settings are taken and not kept.
 */
package com.xingin.xhssharesdk.model.config;

public class XhsShareGlobalConfig {

    public XhsShareGlobalConfig setEnableLog(boolean enableLog) {
        return this;
    }

    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean clear) {
        return this;
    }

    public XhsShareGlobalConfig setFileProviderAuthority(String authority) {
        return this;
    }
}
