/*
 * Wraps one-key login. init creates and initializes OneKeyLogin and keeps it only if
 * initialization succeeds; after that, login delegates to it and available asks it. Any Throwable
 * during setup leaves the manager without a login, so login does nothing and never calls the
 * callback, and available returns false.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;

import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.official.base.core.Login;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.official.login.one.key.OneKey;
import com.sdk.official.login.one.key.OneKeyLogin;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;

public class OneKeyManagerImpl implements OneKeyManager {
    private Login login;

    @Override
    public void init(Activity activity, PlatformInfo platformInfo) {
        try {
            OneKeyLogin newLogin = new OneKeyLogin();
            if (newLogin.initLogin(activity, platformInfo)) {
                // The one-key URL is set up with the app and channel IDs before the login is kept,
                // so a failure there leaves no login.
                newLogin.initOneKeyUrl(platformInfo.getAppId(), platformInfo.getChannelId());
                login = newLogin;
            }
        } catch (Throwable e) {
            PlatformLog.e("One Key Login newInstance Error:" + e.getMessage());
        }
    }

    @Override
    public void login(Activity activity, OnLoginListener callback) {
        if (login != null) {
            login.login(activity, false, callback);
        }
    }

    @Override
    public boolean available() {
        boolean available = false;
        try {
            if (login != null && login instanceof OneKey) {
                available = ((OneKey) login).available();
            }
        } catch (Throwable e) {
            // treated as unavailable
        }
        return available;
    }
}
