/*
 * Placards (notices): whether any exist, whether they changed since last shown, and the list
 * handed to the game.
 */
package com.sdk.platform.core.function;

public interface PlacardFun {
    boolean available();

    boolean updated();

    void list();
}
