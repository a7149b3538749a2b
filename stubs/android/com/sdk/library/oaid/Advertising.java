/*
 * Stand-in for the maker's OAID library interface (com.sdk.library.oaid): an implementation hands
 * the device's advertising id to the listener.
 */
package com.sdk.library.oaid;

public interface Advertising {
    void advertising(OnAdvertisingListener listener);
}
