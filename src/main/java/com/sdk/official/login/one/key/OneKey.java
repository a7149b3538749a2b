/*
 * A login by the phone's own number; initOneKeyUrl sets the agreement links from the app and
 * channel ids.
 */
package com.sdk.official.login.one.key;

import com.sdk.official.base.core.Login;

public interface OneKey extends Login {

    void initOneKeyUrl(int appId, String channelId);
}
