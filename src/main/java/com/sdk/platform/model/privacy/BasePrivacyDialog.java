/*
 * Common base for privacy dialogs. Subclasses implement setPrivacyAgreeListener to switch from an
 * informational view to an agree/disagree choice.
 */
package com.sdk.platform.model.privacy;

import android.app.Activity;

import com.sdk.platform.model.ui.BaseDialog;

public abstract class BasePrivacyDialog extends BaseDialog {

    public BasePrivacyDialog(Activity activity) {
        super(activity);
    }

    public BasePrivacyDialog(Activity activity, DialogType type) {
        super(activity, type);
    }

    public abstract void setPrivacyAgreeListener(OnPrivacyAgreeListener listener);
}
