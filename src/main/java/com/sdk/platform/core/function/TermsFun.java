/*
 * Opens a terms page, or the privacy panel, by its type.
 */
package com.sdk.platform.core.function;

public interface TermsFun {
    void openTerms(String type);
}
