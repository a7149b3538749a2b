/*
 * Stand-in for the maker's OAID library listener (com.sdk.library.oaid): receives the advertising
 * id, null when there is none.
 */
package com.sdk.library.oaid;

public interface OnAdvertisingListener {
    void onAdvertisingId(String advertisingId);
}
