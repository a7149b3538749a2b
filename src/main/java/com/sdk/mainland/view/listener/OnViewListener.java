/*
 * What the login screens report to the dialog that hosts them: navigation (back, close, which
 * view to show next), a login result and the privacy/terms links.
 */
package com.sdk.mainland.view.listener;

import com.sdk.official.base.entity.OpenData;

public interface OnViewListener {
    enum ViewType {
        MAIN, POP, CUSTOM
    }

    void onTitleBack();

    void onTitleClose();

    /**
     * hasPopData: the new view offers a way back, because saved accounts exist.
     */
    void onViewShow(ViewType viewType, boolean hasPopData);

    void onLoginSuccess(OpenData openData);

    void onShowPrivacy();

    void onShowTerms();
}
