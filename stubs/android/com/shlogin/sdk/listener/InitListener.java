/*
 * Stand-in for com.shlogin.sdk.listener.InitListener (Shanyan one-key login SDK).
 */
package com.shlogin.sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
