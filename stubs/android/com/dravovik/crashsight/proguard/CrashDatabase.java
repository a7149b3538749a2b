/*
 * Stands in for the crash-report SDK's CrashDatabase: keeps each saved value in memory under its
 * type and key, for a later run of the same process to read back.
 */
package com.dravovik.crashsight.proguard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashDatabase {
    private static final CrashDatabase INSTANCE = new CrashDatabase();
    private final Map<String, byte[]> rows = new ConcurrentHashMap<>();

    public static CrashDatabase getInstance() {
        return INSTANCE;
    }

    public boolean save(int type, String key, byte[] value, Object listener, boolean sync) {
        rows.put(type + "/" + key, value);
        return true;
    }

    public byte[] get(int type, String key) {
        return rows.get(type + "/" + key);
    }
}
