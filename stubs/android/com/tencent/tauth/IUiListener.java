/*
 * Stand-in for com.tencent.tauth.IUiListener (Tencent QQ open SDK): the answer of a QQ request.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
