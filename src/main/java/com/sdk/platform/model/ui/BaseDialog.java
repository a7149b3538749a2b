/*
 * Base dialog for the SDK. It picks a theme from DialogType and keeps the window fullscreen,
 * hiding navigation on show and whenever focus returns. For normal dialogs it applies a width once
 * the window is attached. Back press closes the dialog only while it is cancelable, which is
 * tracked through the setCancelable override.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ResKit;

public class BaseDialog extends Dialog {

    private final Activity activity;
    private final DialogType dialogType;

    /**
     * Mirror of setCancelable for onBackPressed; true by default.
     */
    private boolean cancelable = true;
    private final static int DEFAULT_DIALOG_WIDTH_DP = 340;
    /**
     * Used only for DialogType.normal and read in onAttachedToWindow, so setWidth must be called
     * before the dialog is first shown.
     */
    private float width = DEFAULT_DIALOG_WIDTH_DP;

    public BaseDialog(Activity activity, DialogType dialogType) {
        /**
         * translucent AlertDialog
         * Theme_Translucent
         *
         * fullscreen AlertDialog
         * Theme_Material_Light_NoActionBar_Fullscreen
         */
        super(activity, DialogType.translucent_full_screen == dialogType
                ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                : (DialogType.full_screen == dialogType
                ? android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
                : ResKit.getStyle("platform.dialog")));
        this.activity = activity;
        this.dialogType = dialogType;
        // Taps outside never close the dialog; only back press (when cancelable) or an explicit
        // dismiss do.
        setCanceledOnTouchOutside(false);
    }

    public BaseDialog(Activity activity) {
        this(activity, DialogType.normal);
    }

    public Activity getActivity() {
        return activity;
    }

    public BaseDialog setWidth(float width) {
        this.width = width;
        return this;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void show() {
        super.show();
        // Runs after super.show() so the window and its decor exist when the fullscreen flags are
        // applied.
        DisplayKit.hideNavigation(getWindow());
        DisplayKit.fullscreen(getWindow());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DialogType.normal == dialogType) {
            DisplayKit.dialogWidth(getWindow(), width);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System bars can reappear after focus moves elsewhere, so they are hidden again on
        // regaining focus.
        if (hasFocus) DisplayKit.hideNavigation(getWindow());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (!cancelable) {
            return;
        }
        cancel();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    public View rootView() {
        return findViewById(android.R.id.content);
    }

    public enum DialogType {
        normal,
        full_screen,
        translucent_full_screen,
    }

}
