/*
 * Stands in for the crash-report SDK's FileHelper: only the shared instance is asked for.
 */
package com.dravovik.crashsight.proguard;

public final class FileHelper {
    private static final FileHelper INSTANCE = new FileHelper();

    public static FileHelper getInstance() {
        return INSTANCE;
    }
}
