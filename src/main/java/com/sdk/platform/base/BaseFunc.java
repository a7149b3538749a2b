/*
 * Adds nothing to Base. Subclasses still implement initSDK() and get every Base hook as an empty
 * default.
 */
package com.sdk.platform.base;

import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;

public abstract class BaseFunc extends Base {
    public BaseFunc(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback callback) {
        super(platformInfo, gameInfo, callback);
    }
}
