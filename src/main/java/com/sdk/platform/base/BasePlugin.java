/*
 * Base for plugin components. A plugin must name and version itself, and those two values are
 * joined into one fixed-format identifier.
 */
package com.sdk.platform.base;

import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;

/**
 * base plugin
 */
public abstract class BasePlugin extends Base {
    /**
     * base plugin
     *
     * @param platformInfo platform param
     * @param gameInfo game info param
     * @param callback core callback
     */
    public BasePlugin(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback callback) {
        super(platformInfo, gameInfo, callback);
    }

    /**
     * plugin info
     */
    public final String pluginInfo() {
        // final, so every plugin reports the same "name/version" shape. For example, name "ads"
        // and version "2.1" give "ads/2.1".
        return pluginName() + "/" + pluginVersion();
    }

    /**
     * plugin version
     */
    public abstract String pluginVersion();

    /**
     * plugin name
     */
    public abstract String pluginName();
}
