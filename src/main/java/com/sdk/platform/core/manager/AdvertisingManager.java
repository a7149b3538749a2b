/*
 * Obtains the device's advertising id for the listener.
 */
package com.sdk.platform.core.manager;

import com.sdk.library.oaid.OnAdvertisingListener;

public interface AdvertisingManager {
    void advertising(OnAdvertisingListener listener);
}
