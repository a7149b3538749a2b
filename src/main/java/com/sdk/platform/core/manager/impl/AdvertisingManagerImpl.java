/*
 * Obtains an advertising ID through an optional implementation that is loaded by reflection at
 * construction. If the class is missing, is not an Advertising, or its constructor fails, the
 * field stays null and every request answers the listener with a null ID instead.
 */
package com.sdk.platform.core.manager.impl;

import android.app.Application;
import android.util.Log;

import com.sdk.library.oaid.Advertising;
import com.sdk.library.oaid.OnAdvertisingListener;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.manager.AdvertisingManager;

import java.lang.reflect.Constructor;

public class AdvertisingManagerImpl implements AdvertisingManager {

    /**
     * Null when no implementation could be created; never reassigned after construction.
     */
    private final Advertising advertising;

    public AdvertisingManagerImpl(Application application) {
        advertising = createAdvertisingClass(application);
    }

    @Override
    public void advertising(OnAdvertisingListener listener) {
        try {
            // Any Throwable from the implementation, including linkage errors, is logged and
            // turned into a null ID so the listener is still answered.
            if(advertising!=null) advertising.advertising(listener);
            else listener.onAdvertisingId(null);
        } catch (Throwable e) {
            Log.d("SDKPlatform","Error Advertising:"+e.getMessage());
            listener.onAdvertisingId(null);
        }
    }

    private Advertising createAdvertisingClass(Application application){
        try {
            Class<?> clazz = Class.forName("com.sdk.library.oaid.AdvertisingImpl");
            if (Advertising.class.isAssignableFrom(clazz)) {
                Constructor<?> constructor = clazz.getConstructor(Application.class);
                Advertising instance = (Advertising) constructor.newInstance(application);
                Log.d("SDKPlatform","Create Advertising:"+clazz.getName());
                return instance;
            }
        } catch (Throwable e) {
            Throwable throwable = e.getCause() != null ? e.getCause() : e;
            PlatformLog.e(throwable.getMessage());
        }
        return null;
    }

}
