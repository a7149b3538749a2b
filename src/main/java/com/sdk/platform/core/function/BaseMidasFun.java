/*
 * Abstract payment feature on top of BaseFunc. Subclasses report a version string and start a
 * payment for an OrderPay through a BaseTemplate. They react to the outcome through the success,
 * failure and cancel hooks.
 */
package com.sdk.platform.core.function;

import com.sdk.platform.base.BaseFunc;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.OrderPay;

public abstract class BaseMidasFun extends BaseFunc {

    public BaseMidasFun(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback) {
        super(platformInfo, gameInfo, coreCallback);
    }

    public abstract String midasVersion();

    public abstract void midasPaySuccess();

    public abstract void midasPayFailed(String errorMsg);

    public abstract void midasPayCancel();

    public abstract void pay(BaseTemplate baseTemplate, OrderPay orderPay);
}
