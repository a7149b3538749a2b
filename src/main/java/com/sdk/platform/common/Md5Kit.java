/*
 * MD5 of a text's UTF-8 bytes as 32 lower-case hex characters.
 */
package com.sdk.platform.common;

import com.sdk.library.hex.Hex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Kit {

    public static String md5Hex(String text) {
        try {
            // MD5 always gives 16 bytes, so the hex text is always 32 characters; a null text
            // throws NullPointerException from getBytes.
            return Hex.encodeHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must support MD5, so this should not occur in practice.
            throw new IllegalStateException(e);
        }
    }
}
