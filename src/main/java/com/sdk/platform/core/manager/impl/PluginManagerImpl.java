/*
 * Loads optional plugins by class name and answers queries about them. initializeBases asks the
 * base class to create each name in PLUGINS_CLASS_NAMES and keeps every non-null result. It
 * remembers the last one that implements Customer and flags whether the third-party pay plugin was
 * among them; customer, customerAvailable and thirdPayAvailable read those fields afterwards.
 * getPluginVersions joins the info strings of the loaded plugins.
 */
package com.sdk.platform.core.manager.impl;

import android.app.Application;

import com.sdk.platform.base.Base;
import com.sdk.platform.base.BasePlugin;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.impl.CallbackImpl;
import com.sdk.platform.core.manager.PluginManager;
import com.sdk.platform.core.plugin.Customer;

import java.util.List;

/**
 * Plugin Manager
 */
public class PluginManagerImpl extends BaseManagerImpl implements PluginManager {

    private static final String THIRD_PAY_PLUGIN_CLASS_NAME = "com.sdk.plugin.thirdpay.ThirdpayPlugin";
    /**
     * The order here is the order in which plugins are created and added to the bases list.
     */
    private static final String[] PLUGINS_CLASS_NAMES = new String[]{
            "com.sdk.plugin.dych.DychPlugin",
            "com.sdk.plugin.crashsight.CashSightPlugin",
            "com.sdk.plugin.aihelp.AiHelpPlugin",
            "com.sdk.plugin.admob.AdmobPlugin",
            "com.sdk.plugin.shujushuo.ShujushuoPlugin",
            THIRD_PAY_PLUGIN_CLASS_NAME,
            "com.sdk.plugin.ocean.OceanPlugin",
            "com.sdk.plugin.gdt.GdtPlugin",
            "com.sdk.plugin.tap.TapPlugin",
    };


    private Customer customer;
    /**
     * Stays false until initializeBases creates the third-party pay plugin, so thirdPayAvailable
     * answers false before initialization.
     */
    private boolean thirdPayPluginLoaded;

    public PluginManagerImpl(Application app, PlatformInfo platformInfo,
                             GameInfo gameInfo, CallbackImpl coreCallback) {
        super(app, platformInfo, gameInfo, coreCallback, coreCallback);
    }

    @Override
    public void customer(String content) {
        // Does nothing when no customer plugin was loaded or the loaded one reports itself
        // unavailable.
        if (customerAvailable()) {
            this.customer.show(content);
        }
    }

    @Override
    public void eventTripartite(String eventName, String jsonData) {

    }

    @Override
    public boolean customerAvailable() {
        return (this.customer != null && this.customer.available());
    }

    @Override
    public boolean admobAvailable() {
        // Only the text "true", in any letter case, enables this; a missing key gives null, which
        // parses to false.
        return Boolean.parseBoolean(this.platformInfo.getRemoteParams().get("google_admob_enable"));
    }

    @Override
    public boolean thirdPayAvailable() {
        PlatformLog.d("thirdPayPluginLoaded:" + thirdPayPluginLoaded);
        return thirdPayPluginLoaded;
    }

    @Override
    protected void initializeBases(List<Base> bases) {
        // If several loaded plugins implement Customer, the later one in the list replaces the
        // earlier one.
        for (String className : PLUGINS_CLASS_NAMES) {
            Base sub = this.createBaseClass(className,
                    this.platformInfo, this.gameInfo, this.coreCallback);
            if (sub != null) {
                bases.add(sub);

                if (sub instanceof Customer) {
                    this.customer = (Customer) sub;
                }

                PlatformLog.d("className:" + className);
                if (className.equals(THIRD_PAY_PLUGIN_CLASS_NAME)) {
                    thirdPayPluginLoaded = true;
                    PlatformLog.d("thirdPayPlugin is loaded");
                }
            }
        }
    }

    @Override
    public String getPluginVersions() {
        StringBuilder sb = new StringBuilder();
        // Skips plugins whose pluginInfo throws or is blank, then trims the rest and joins them
        // with single spaces; " a 1 " and "b 2" give "a 1 b 2".
        for (Base base : getBases()) {
            if (!(base instanceof BasePlugin)) {
                continue;
            }

            BasePlugin plugin = (BasePlugin) base;
            String pluginInfo = null;
            try {
                pluginInfo = plugin.pluginInfo();
            } catch (Throwable e) {
                PlatformLog.e("Get plugin info failed: " + plugin.getClass().getName() + ", error=" + e.getMessage());
            }

            if (pluginInfo == null || pluginInfo.trim().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(pluginInfo.trim());
        }
        return sb.toString();
    }

}
