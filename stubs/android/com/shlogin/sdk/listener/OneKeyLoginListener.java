/*
 * Stand-in for com.shlogin.sdk.listener.OneKeyLoginListener (Shanyan one-key login SDK).
 */
package com.shlogin.sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
