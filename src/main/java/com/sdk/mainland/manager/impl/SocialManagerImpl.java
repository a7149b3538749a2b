/*
 * Keeps one Login per supported type and drops the types whose class cannot be created or whose
 * initLogin fails. Login requests, availability checks, activity results, destroy and logout are
 * all routed to these logins. The constructor fills the map from SocialManager.TYPES and init
 * prunes it, so init must run before the other calls for unusable types to be excluded.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sdk.mainland.manager.SocialManager;
import com.sdk.official.base.core.Login;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.official.login.qq.QqLogin;
import com.sdk.official.login.qr.QrLogin;
import com.sdk.official.login.tap.TapLogin;
import com.sdk.official.login.wx.WxLogin;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.widget.Toaster;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocialManagerImpl implements SocialManager {
    /**
     * ConcurrentHashMap lets init remove entries while iterating keySet without a
     * ConcurrentModificationException. It also rejects null values, hence the null check before
     * put.
     */
    private final Map<String, Login> loginMap = new ConcurrentHashMap<>();

    public SocialManagerImpl() {
        for (String type : SocialManager.TYPES) {
            Login login = newInstance(type);
            if (login != null) {
                loginMap.put(type, login);
            }
        }
    }

    @Override
    public void init(Activity activity, PlatformInfo platformInfo) {
        for (String type : loginMap.keySet()) {
            Login login = loginMap.get(type);
            if (login == null) {
                continue;
            }
            if (!login.initLogin(activity, platformInfo)) {
                loginMap.remove(type);
            }
        }
    }

    @Override
    public void login(Activity activity, String type, OnLoginListener callback) {
        Login login = loginMap.get(type);
        if (login == null) {
            // An unknown or pruned type only shows a toast; the callback is not called.
            Toaster.makeText(activity, "Not Support:" + type, Toast.LENGTH_SHORT).show();
            return;
        }
        login.login(activity, false, callback);
    }

    @Override
    public boolean available(String type) {
        Login login = loginMap.get(type);
        // True only if the type survived init and its Login reports itself available.
        return login != null && login.available();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every registered Login receives every activity result.
        for (String type : loginMap.keySet()) {
            Login login = loginMap.get(type);
            if (login == null) {
                continue;
            }
            login.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (String type : loginMap.keySet()) {
            Login login = loginMap.get(type);
            if (login == null) {
                continue;
            }
            login.onDestroy(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        for (String type : loginMap.keySet()) {
            Login login = loginMap.get(type);
            if (login == null) {
                continue;
            }
            login.logout(activity);
        }
    }

    private Login newInstance(String type) {
        try {
            switch (type) {
                case "TAP":
                    return new TapLogin();
                case "QR":
                    return new QrLogin();
                case "QQ":
                    return new QqLogin();
                case "WX":
                    return new WxLogin();
                case "DY":
                    // This type is loaded by name, so its class need not be present at build time;
                    // a failure is logged and the type is left out.
                    return (Login) Class.forName("com.sdk.plugin.dych.DouyinLogin").newInstance();
            }
        } catch (Throwable e) {
            PlatformLog.e(type + " Login newInstance Error:" + e.getMessage());
        }
        // Types without a case also return null and are never registered.
        return null;
    }
}
