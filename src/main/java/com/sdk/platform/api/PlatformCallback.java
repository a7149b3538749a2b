/*
 * Receives every result of the platform as one JSON text with opcode, msg and data.
 */
package com.sdk.platform.api;

public interface PlatformCallback {
    void onResult(String data);
}
