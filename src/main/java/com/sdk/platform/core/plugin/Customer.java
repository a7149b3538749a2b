/*
 * Plugin contract with an availability check and a show call taking an info string.
 */
package com.sdk.platform.core.plugin;

public interface Customer {

    boolean available();

    void show(String info);
}
