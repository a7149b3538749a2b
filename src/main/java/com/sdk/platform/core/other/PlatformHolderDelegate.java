/*
 * Forwards game and payment events, as static calls, to the BaseTemplate, the FuncManagerImpl and
 * the PluginManagerImpl that PlatformHolder currently holds. Each public method looks its
 * receivers up again through the three private accessors on every call, so nothing is cached here
 * and a receiver registered later is picked up on the next event. A receiver that is absent or of
 * another type is logged as an error and skipped, while the others are still notified. Where
 * several receivers get an event, the template always goes first, then the function manager, then
 * the plugin manager.
 */
package com.sdk.platform.core.other;

import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.manager.PluginManager;
import com.sdk.platform.core.manager.impl.BaseManagerImpl;
import com.sdk.platform.core.manager.impl.FuncManagerImpl;
import com.sdk.platform.core.manager.impl.PluginManagerImpl;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;

/**
 * 拦截
 */
public class PlatformHolderDelegate {


    /**
     * Role creation reaches all three receivers; a null template does not stop the managers from
     * being told.
     */
    public static void roleCreate() {
        BaseTemplate baseTemplate = template();
        if (baseTemplate != null) {
            baseTemplate.roleCreate();
        }
        FuncManagerImpl funcManager = funcManager();
        PluginManagerImpl pluginManager = pluginManager();
        if (funcManager != null) {
            funcManager.roleCreate();
        }
        if (pluginManager != null) {
            pluginManager.roleCreate();
        }
    }

    public static void roleUpgrade() {
        BaseTemplate baseTemplate = template();
        if (baseTemplate != null) {
            baseTemplate.roleUpgrade();
        }
        FuncManagerImpl funcManager = funcManager();
        PluginManagerImpl pluginManager = pluginManager();
        if (funcManager != null) {
            funcManager.roleUpgrade();
        }
        if (pluginManager != null) {
            pluginManager.roleUpgrade();
        }
    }

    public static void gameStarted() {
        BaseTemplate baseTemplate = template();
        if (baseTemplate != null) {
            baseTemplate.gameStarted();
        }
        FuncManagerImpl funcManager = funcManager();
        PluginManagerImpl pluginManager = pluginManager();
        if (funcManager != null) {
            funcManager.gameStarted();
        }

        if (pluginManager != null) {
            pluginManager.gameStarted();
        }
    }

    /**
     * newUser and loginDays are passed unchanged to all three receivers; this delegate never
     * reads them itself.
     */
    public static void loginSuccess(boolean newUser, int loginDays) {
        BaseTemplate baseTemplate = template();
        if (baseTemplate != null) {
            baseTemplate.loginSuccess(newUser, loginDays);
        }
        FuncManagerImpl funcManager = funcManager();
        PluginManagerImpl pluginManager = pluginManager();
        if (funcManager != null) {
            funcManager.loginSuccess(newUser, loginDays);
        }

        if (pluginManager != null) {
            pluginManager.loginSuccess(newUser, loginDays);
        }
    }

    /**
     * Login failure goes only to the template; neither manager is told, unlike loginSuccess.
     */
    public static void loginFailed(boolean apiError, int code, String msg) {
        BaseTemplate baseTemplate = template();
        if (baseTemplate != null) {
            baseTemplate.loginFailed(apiError, code, msg);
        }
    }

    /**
     * Only the plugin manager records the pay type; with no plugin manager the value is dropped
     * after the error log.
     */
    public static void payType(String payType) {
        PluginManagerImpl pluginManager = pluginManager();
        if (pluginManager != null) {
            pluginManager.setPaytype(payType);
        }
    }

    /**
     * Payment success fans out with the same four arguments to all three receivers in the usual
     * order.
     */
    public static void paySuccess(boolean sandbox, String orderId, int price, PlatformProduct platformProduct) {
        BaseTemplate baseTemplate = template();
        if (baseTemplate != null) {
            baseTemplate.paySuccess(sandbox, orderId, price, platformProduct);
        }
        FuncManagerImpl funcManager = funcManager();
        PluginManagerImpl pluginManager = pluginManager();
        if (funcManager != null) {
            funcManager.paySuccess(sandbox, orderId, price, platformProduct);
        }

        if (pluginManager != null) {
            pluginManager.paySuccess(sandbox, orderId, price, platformProduct);
        }
    }


    /**
     * The midas callbacks reach only the function manager, and only when its midasAvailable()
     * returns true; otherwise they are dropped without any log line.
     */
    public static void midasPaySuccess() {
        FuncManagerImpl funcManager = funcManager();
        if (funcManager != null) {
            if (funcManager.midasAvailable()) {
                funcManager.midasPaySuccess();
            }
        }
    }

    public static void midasPayFailed(String msg) {
        FuncManagerImpl funcManager = funcManager();
        if (funcManager != null) {
            if (funcManager.midasAvailable()) {
                funcManager.midasPayFailed(msg);
            }
        }
    }

    public static void midasPayCancel() {
        FuncManagerImpl funcManager = funcManager();
        if (funcManager != null) {
            if (funcManager.midasAvailable()) {
                funcManager.midasPayCancel();
            }
        }
    }

    /**
     * The order goes to the plugin manager only; the debug line is written just before the call
     * and only when a plugin manager exists.
     */
    public static void startThirdPay(OrderPay orderPay) {
        PluginManagerImpl pluginManager = pluginManager();
        if (pluginManager != null) {
            PlatformLog.d("-----------start thirdPay");
            pluginManager.thirdPay(orderPay);
        }
    }

    public static void closeWebview(boolean gobackWebview) {
        PluginManagerImpl pluginManager = pluginManager();
        if (pluginManager != null) {
            pluginManager.closeWebview(gobackWebview);
        }
    }

    /**
     * Returns the template held by PlatformHolder, or null after logging an error, so every caller
     * must null-check the result.
     */
    private static BaseTemplate template() {
        BaseTemplate baseTemplate = PlatformHolder.getTemplate();
        if (null != baseTemplate) {
            return baseTemplate;
        }
        PlatformLog.e("BaseTemplate Is Null!!!!");
        return null;
    }

    /**
     * Returns the held FuncManager cast to FuncManagerImpl when it is a BaseManagerImpl; null or
     * any other manager is logged and gives null.
     */
    private static FuncManagerImpl funcManager() {
        FuncManager funcManager = PlatformHolder.getFuncManager();
        if (funcManager instanceof BaseManagerImpl) {
            return (FuncManagerImpl) funcManager;
        }
        PlatformLog.e("FuncManager Is Null!!!!");
        return null;
    }

    /**
     * instanceof is false for null, so both a missing manager and another PluginManager
     * implementation log an error and return null.
     */
    private static PluginManagerImpl pluginManager() {
        PluginManager pluginManager = PlatformHolder.getPluginManager();
        if (pluginManager instanceof PluginManagerImpl) {
            return (PluginManagerImpl) pluginManager;
        }
        PlatformLog.e("PluginManager Is Null!!!!");
        return null;
    }
}
