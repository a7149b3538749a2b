/*
 * Contract for the login screens: login opens them, starting from the saved-account list when
 * popView is true and from the main login view otherwise; onDestroy closes them.
 */
package com.sdk.mainland.core;

import android.app.Activity;

public interface MainlandLogin {
    void login(Activity activity, boolean popView);

    void onDestroy(Activity activity);
}
