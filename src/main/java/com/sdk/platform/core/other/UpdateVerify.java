/*
 * Shows an update dialog for an Update and acts on the user's choice, reporting back through the
 * UpdateListener. On confirm the BaseTemplate may take over the update; if it does not, the
 * download URL either opens in a browser or is fetched by an ApkUpdater. On cancel a forced update
 * ends the game, while an optional one tells the listener to wait for next time.
 */
package com.sdk.platform.core.other;

import android.app.Activity;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.InstallKit;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Update;
import com.sdk.platform.model.ui.UpdateDialog;
import com.sdk.platform.model.update.ApkUpdater;
import com.sdk.platform.model.update.UpdateListener;

public class UpdateVerify {

    private final BaseTemplate baseTemplate;
    private final PlatformInfo platformInfo;

    public UpdateVerify(BaseTemplate baseTemplate, PlatformInfo platformInfo) {
        this.baseTemplate = baseTemplate;
        this.platformInfo = platformInfo;
    }

    /**
     * A null update skips the dialog and calls onNextTimes at once, on the caller's thread. The
     * flags and URL are read once here, before the dialog shows.
     */
    public void verify(Update update, UpdateListener listener) {
        if (update == null) {
            listener.onNextTimes();
            return;
        }
        final Activity activity = PlatformHolder.getActivity();
        final boolean storeUpdate = update.isStoreUpdate();
        final boolean forceUpdate = update.isForceUpdate();
        final String downloadUrl = update.getDownloadUrl();
        new UpdateDialog(activity, update, new UpdateDialog.OnUpdateDialogListener() {
            @Override
            public void onUpdateDialogConfirm(UpdateDialog dialog) {
                // pullingUpdate gets the first chance; only a false return falls through to the
                // browser or APK path.
                boolean pulled = baseTemplate.pullingUpdate(activity, platformInfo, update);
                if (!pulled) {
                    if (storeUpdate) {
                        InstallKit.installBrowser(activity, downloadUrl);
                    } else {
                        // The listener is handed on to the ApkUpdater, so later update callbacks
                        // come from it.
                        ApkUpdater apkUpdater = new ApkUpdater(activity, downloadUrl, listener);
                        apkUpdater.start(forceUpdate);
                    }
                }
            }

            @Override
            public void onUpdateDialogCancel(UpdateDialog dialog) {
                dialog.dismiss();
                if (update.isForceUpdate()) {
                    SdkPlatform.api().killGame();
                } else {
                    listener.onNextTimes();
                }
            }
        }).show();
    }

}
