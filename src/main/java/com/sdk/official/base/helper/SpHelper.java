/*
 * Keeps the last login in SharedPreferences so a later start can resume it. init must run before
 * put and get; clear does nothing before init.
 */
package com.sdk.official.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.official.base.entity.OpenData;

public class SpHelper {

    private static final SpHelper instance = new SpHelper();

    private SharedPreferences sp;

    private SpHelper() {
    }

    public static SpHelper me() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("official_login", Context.MODE_PRIVATE);
    }

    public void put(OpenData data) {
        sp.edit()
                .putString("openType", data.getOpenType())
                .putLong("openId", data.getOpenId())
                .putString("openToken", data.getOpenToken())
                .putString("openName", data.getOpenName())
                .putString("extend", data.getExtend())
                .apply();
    }

    /**
     * null when nothing is saved or after clear.
     */
    public OpenData get() {
        if (!sp.contains("openToken")) return null;
        return new OpenData(sp.getString("openType", null),
                sp.getLong("openId", 0L),
                sp.getString("openToken", null),
                sp.getString("openName", null),
                sp.getString("extend", null));
    }

    public void clear() {
        if (sp != null) sp.edit().clear().apply();
    }
}
