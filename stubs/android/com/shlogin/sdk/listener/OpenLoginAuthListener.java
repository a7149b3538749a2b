/*
 * Stand-in for com.shlogin.sdk.listener.OpenLoginAuthListener (Shanyan one-key login SDK).
 */
package com.shlogin.sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
