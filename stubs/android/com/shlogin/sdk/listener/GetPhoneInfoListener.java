/*
 * Stand-in for com.shlogin.sdk.listener.GetPhoneInfoListener (Shanyan one-key login SDK).
 */
package com.shlogin.sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
