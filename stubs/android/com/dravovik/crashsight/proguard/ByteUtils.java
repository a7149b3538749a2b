/*
 * Stands in for the crash-report SDK's ByteUtils: text to UTF-8 bytes.
 */
package com.dravovik.crashsight.proguard;

import java.nio.charset.StandardCharsets;

public final class ByteUtils {
    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
