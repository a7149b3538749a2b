/*
 * Holds the account currently logged in, in memory only; logout forgets it.
 */
package com.sdk.official.base.helper;

import com.sdk.official.base.entity.OpenData;

/**
 * One shared instance per process; its login is lost when the process ends, unlike the copy
 * SpHelper saves.
 */
public class LoginDataHelper {

    private static final LoginDataHelper instance = new LoginDataHelper();

    private OpenData loginData;

    private LoginDataHelper() {
    }

    public static LoginDataHelper me() {
        return instance;
    }

    public void setLoginData(OpenData loginData) {
        this.loginData = loginData;
    }

    public OpenData getLoginData() {
        return loginData;
    }

    /**
     * setLoginData(null) has the same effect as logout.
     */
    public boolean isLogin() {
        return loginData != null;
    }

    public void logout() {
        loginData = null;
    }
}
