/*
 * Gates game start on privacy consent. initialize must run first: it records whether the overseas
 * or mainland dialog is used and skips the dialog if consent was already stored. Otherwise it
 * moves the user between the privacy dialog and a retry prompt until they agree or exit. mainPanel
 * reopens the same dialog variant later, relying on the flag set by initialize. PrivacyClick sends
 * each link to a terms page.
 */
package com.sdk.platform.core.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.common.Sp;
import com.sdk.platform.model.privacy.BasePrivacyDialog;
import com.sdk.platform.model.privacy.OnPrivacyAgreeListener;
import com.sdk.platform.model.privacy.OnPrivacyClickListener;
import com.sdk.platform.model.privacy.PrivacyMainlandDialog;
import com.sdk.platform.model.privacy.PrivacyOverseaDialog;
import com.sdk.platform.model.ui.MsgDialog;

public class DevicePrivacy {
    private static final String KEY_PRIVACY_POLICY = "PRIVACY_POLICY_SHOW";

    /**
     * Set by initialize and read by mainPanel; it stays false, choosing the mainland dialog, if
     * mainPanel runs before initialize.
     */
    private static boolean oversea;

    public static void initialize(Activity activity, boolean oversea, OnDevicePrivacyListener listener) {
        DevicePrivacy.oversea = oversea;

        final Sp sp = new Sp(activity, "launch", Context.MODE_PRIVATE);
        // The stored flag defaults to true, meaning show the dialog, and is only written false
        // after agreement, so a fresh install always sees the dialog.
        if (!sp.getBoolean(KEY_PRIVACY_POLICY, true)) {
            listener.onAgreed();
            return;
        }
        final BasePrivacyDialog dialog;
        if (oversea) {
            dialog = new PrivacyOverseaDialog(activity, new PrivacyClick());
        } else {
            dialog = new PrivacyMainlandDialog(activity, new PrivacyClick());
        }
        final MsgDialog msgDialog = new MsgDialog();
        // This prompt appears after a refusal: OK brings back the privacy dialog, and exit kills
        // the game.
        msgDialog.setMsg(ResKit.getRString("platform_first_dialog_retry"));
        msgDialog.setOk(ResKit.getRString("platform_ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                msgDialog.dismiss();
            }
        }).setCancel(ResKit.getRString("platform_exit"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkPlatform.api().killGame();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                // Every dismissal of the prompt lands here, including the one the OK handler
                // triggers, so the prompt never closes without the privacy dialog returning.
                dialog.show();
            }
        });
        // Back on the prompt only closes it, so the privacy dialog returns; exit stays on its
        // button.
        msgDialog.setOnCancelListener(null);

        dialog.setPrivacyAgreeListener(new OnPrivacyAgreeListener() {
            @Override
            public void onAgree() {
                // Consent is persisted before the listener runs, so the next initialize call skips
                // the dialog and calls onAgreed immediately.
                sp.commitBoolean(KEY_PRIVACY_POLICY, false);
                listener.onAgreed();
            }

            @Override
            public void onDisagree() {
                msgDialog.show();
            }
        });
        dialog.show();
    }

    public static void mainPanel(Activity activity) {
        BasePrivacyDialog dialog;
        if (oversea) {
            dialog = new PrivacyOverseaDialog(activity, new PrivacyClick());
        } else {
            dialog = new PrivacyMainlandDialog(activity, new PrivacyClick());
        }
        dialog.show();
    }

    /**
     * Maps each link in the privacy dialog to a terms page key passed to showTerms.
     */
    private static class PrivacyClick implements OnPrivacyClickListener {
        @Override
        public void onTermsOfUse() {
            // 服务协议
            SdkPlatform.api().showTerms("TERMS_OF_USE");
        }

        @Override
        public void onPrivacyPolicy() {
            // 隐私政策
            SdkPlatform.api().showTerms("PRIVACY_POLICY");
        }

        @Override
        public void onPrivacyChildren() {
            // 儿童隐私保护声明
            SdkPlatform.api().showTerms("PRIVACY_CHILDREN");
        }

        @Override
        public void onSharedList() {
            // 第三方SDK名册
            SdkPlatform.api().showTerms("SHARED_LIST");
        }
    }

    /**
     * Called once consent exists, either immediately from stored state or after the user agrees.
     */
    public interface OnDevicePrivacyListener {
        void onAgreed();
    }
}
