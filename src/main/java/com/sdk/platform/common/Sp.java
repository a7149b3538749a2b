/*
 * A named SharedPreferences store. Writes commit synchronously.
 */
package com.sdk.platform.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Sp {

    private final SharedPreferences preferences;

    public Sp(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public Sp(Context context, String name, int mode) {
        // Stores opened by the same name in one process share one file and one in-memory map, so
        // two Sp instances see each other's writes.
        preferences = context.getSharedPreferences(name, mode);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void commitString(String key, String value) {
        // commit blocks the calling thread until the file is written; a null value removes the
        // key, so getString then returns null again.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key stored under another type throws ClassCastException instead of giving the default.
        return preferences.getBoolean(key, defValue);
    }

    public void commitBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void commitLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
