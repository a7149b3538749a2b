/*
 * Drives the app-update flow on top of ApkDownloader, acting as its listener and turning each
 * download event into UI. start asks for confirmation when Wi-Fi is not connected, and
 * startDownload then offers to resume or restart an existing file. Progress goes to an
 * UpdatingDialog, while completion and failure reuse one MsgDialog whose message and buttons are
 * replaced before each show. Exiting calls killGame, and declining an optional update goes to
 * UpdateListener.onNextTimes.
 */
package com.sdk.platform.model.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.sdk.platform.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.InstallKit;
import com.sdk.platform.common.NetworkKit;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.model.ui.UpdatingDialog;

import java.net.ProtocolException;

public class ApkUpdater implements DownloaderListener {

    private final Activity activity;
    private final UpdateListener listener;

    private final UpdatingDialog updatingDialog;
    private final MsgDialog msgDialog;
    private final ApkDownloader apkDownloader;

    public ApkUpdater(Activity activity, String httpUrl, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        updatingDialog = new UpdatingDialog(activity);
        msgDialog = new MsgDialog();

        // Not cancelable, so each prompt can only be left through its buttons; this setting
        // carries over to every later use of the shared dialog.
        msgDialog.setCancelable(false);
        // Defaults for the shared dialog; each prompt below sets its own message and both buttons
        // before showing.
        msgDialog.setMsg(ResKit.getRString("platform_first_dialog_retry"));
        msgDialog.setOk(ResKit.getRString("platform_ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        }).setCancel(ResKit.getRString("platform_exit"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkPlatform.api().killGame();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        apkDownloader = new ApkDownloader(activity, httpUrl, this);
        // Reports that the update was offered as soon as the updater is built, before start is
        // called.
        SdkPlatform.api().eventClient(true, "sdk_update_show", "");
    }

    public void start(boolean forceUpdate) {
        if (!NetworkKit.isWifiConnected(activity)) {
            String title = activity.getString(R.string.platform_update_traffic_tips);
            String message = activity.getString(R.string.platform_update_wifi_tips);
            String ok = activity.getString(R.string.platform_update_start);
            String cancel;

            // The title is set only here and stays on the shared dialog for later prompts.
            msgDialog.setTitle(title);
            msgDialog.setMsg(message);
            msgDialog.setOk(ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    startDownload();
                }
            });
            // A forced update leaves exiting the game as the only alternative; an optional one
            // hands control back through onNextTimes.
            if (forceUpdate) {
                cancel = activity.getString(R.string.platform_update_exit);
                msgDialog.setCancel(cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgDialog.dismiss();
                        SdkPlatform.api().killGame();
                    }
                });
            } else {
                cancel = activity.getString(R.string.platform_update_next_time);
                msgDialog.setCancel(cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgDialog.dismiss();
                        listener.onNextTimes();
                    }
                });
            }
            msgDialog.show();
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // An existing file may be partial or complete: continuing lets ApkDownloader resume it or
        // report it finished, while restarting deletes it first.
        if (apkDownloader.alreadyDownload()) {
            String alreadyDownloaded = activity.getString(R.string.platform_update_already_downloaded);
            String ok = activity.getString(R.string.platform_ok);
            String restartDownload = activity.getString(R.string.platform_update_restart_download);
            msgDialog.setMsg(alreadyDownloaded);
            msgDialog.setOk(ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    apkDownloader.startDownload();
                }
            }).setCancel(restartDownload, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                    apkDownloader.reset();
                    apkDownloader.startDownload();
                }
            });
            msgDialog.show();
        } else {
            apkDownloader.startDownload();
        }
    }

    @Override
    public void onDownloaderStart() {
        // Arrives synchronously from apkDownloader.startDownload, on the thread that called it.
        updatingDialog.show();
    }

    @Override
    public void onDownloaderComplete(final String path) {
        // The installer is launched straight away; the dialog then lets the user launch it again
        // or fetch the APK again.
        InstallKit.installAPK(activity, path);
        String clickContinue = activity.getString(R.string.platform_update_click_continue);
        String restartDownload = activity.getString(R.string.platform_update_restart_download);
        String downloadComplete = activity.getString(R.string.platform_update_download_complete);

        msgDialog.setMsg(downloadComplete);
        msgDialog.setOk(clickContinue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the dialog up, so the user can retry the install as often as needed.
                InstallKit.installAPK(activity, path);
            }
        }).setCancel(restartDownload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
                apkDownloader.reset();
                apkDownloader.startDownload();
            }
        });

        msgDialog.show();
    }

    @Override
    public void onDownloaderLoading(long fileLength, long fileCurrentLength, long speed) {
        // Receives progress twice a second on the UI thread; fileLength and fileCurrentLength
        // include bytes from an earlier partial run.
        updatingDialog.update(fileLength, fileCurrentLength, speed);
    }

    @Override
    public void onDownloaderFail(Exception e) {
        String clickContinue = activity.getString(R.string.platform_update_click_continue);
        String restartDownload = activity.getString(R.string.platform_update_restart_download);
        // A ProtocolException gets a fixed resource message; anything else shows its own text,
        // such as the reason phrase ApkDownloader wraps for a non-2xx status.
        String message = e instanceof ProtocolException ? activity.getString(R.string.platform_update_download_error) : e.getLocalizedMessage();
        msgDialog.setMsg(message);
        msgDialog.setOk(clickContinue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
                // Continuing resumes from the bytes already on disk; restarting, below, deletes
                // them first.
                apkDownloader.startDownload();
            }
        }).setCancel(restartDownload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
                apkDownloader.reset();
                apkDownloader.startDownload();
            }
        });
        msgDialog.show();
    }

}
