/*
 * Finds resources by name in the app's merged resources (the application's package), so names
 * from any module resolve; a style is found under its declared name, dots included. An unknown
 * name gives id 0; getRString gives "" for an unknown or empty name.
 */
package com.sdk.platform.common;

import android.app.Application;
import android.text.TextUtils;

import com.sdk.platform.core.other.PlatformHolder;

public class ResKit {

    public static String getRString(String name) {
        int id = getString(name);
        return id == 0 ? "" : PlatformHolder.getApplication().getString(id);
    }

    public static int getString(String name) {
        return identifier(name, "string");
    }

    public static int getDrawable(String name) {
        return identifier(name, "drawable");
    }

    public static int getStyle(String name) {
        return identifier(name, "style");
    }

    private static int identifier(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Application app = PlatformHolder.getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
