/*
 * Callbacks the privacy dialogs invoke when the user taps a document link or button.
 */
package com.sdk.platform.model.privacy;

public interface OnPrivacyClickListener {

    /**
     * 使用条款被点击
     */
    void onTermsOfUse();

    /**
     * 隐私政策被点击
     */
    void onPrivacyPolicy();

    /**
     * 儿童隐私政策被点击
     */
    void onPrivacyChildren();

    /**
     * 第三方SDK列表被点击
     */
    void onSharedList();

}
