/*
 * Sets up the kits that need the application before anything uses them: the file roots.
 */
package com.sdk.platform.common;

import android.app.Application;

public class AllKit {

    public static void initAll(Application application) {
        FileKit.initialize(application);
    }
}
