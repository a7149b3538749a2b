/*
 * Stand-in for the maker's image loader library (com.sdk.library.imageloader). The project only
 * initializes it and loads no image through it, so there is nothing to set up.
 */
package com.sdk.library.imageloader;

import android.content.Context;

public class PlatformImageLoader {

    public static void init(Context context, boolean debug) {
    }
}
