/*
 * Process-wide singleton that shows the SDK's shared message dialog on the main thread. It offers
 * a retry-or-exit prompt and an exit confirmation, and in both the exit button calls
 * SdkPlatform.api().killGame(). One MsgDialog is created lazily and reused, so each call rewrites
 * its text and button handlers instead of opening a second dialog. Taps on the title are counted,
 * and a long press after enough taps opens a separate AlertDialog showing the device id with a
 * copy button. Public instance methods called off the main thread repost themselves through the
 * main-looper handler.
 */
package com.sdk.platform.model.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.widget.Toaster;

public class Dialogs {

    public interface OnOkListener {
        void ok();
    }

    public interface OnCancelListener {
        void cancel();
    }

    /**
     * Created eagerly at class load, so me() never returns null.
     */
    private final static Dialogs me = new Dialogs();

    public static Dialogs me() {
        return me;
    }

    /**
     * Shared by initialize and exit, created on first use and again for a new activity. In the
     * shown code only main-thread paths touch it.
     */
    private MsgDialog msgDialog;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The flags and title listeners are set only when the dialog is first built. Non-cancelable
     * means the user has to choose one of the two buttons.
     */
    private MsgDialog createMsgDialog() {
        if (msgDialog == null || msgDialog.getActivity() != PlatformHolder.getActivity()) {
            msgDialog = new MsgDialog();
            msgDialog.setCancelable(false);
            TextView title = msgDialog.getTitleLayout().getTextView();
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timesDevice++;
                }
            });
            // After at least five taps on the title, a long press shows the device id
            title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The counter resets only when the id is shown. For example, six taps and then
                    // a long press show the id and set the count back to 0.
                    if (timesDevice >= 5) {
                        timesDevice = 0;
                        String deviceId = SdkPlatform.param().deviceId();
                        Dialogs.device(v.getContext(), deviceId);
                    }
                    // Returning false leaves the long press unconsumed, so the view may still
                    // deliver a click on release, and that click counts toward the next reveal.
                    return false;
                }
            });
        }
        return msgDialog;
    }

    public void initialize(final String msg, final OnOkListener onOkListener) {
        // Off the main thread, the same call is reposted and this invocation returns, so the
        // dialog code only ever runs on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initialize(msg, onOkListener);
                }
            });
            return;
        }
        // The title is not set here, so the dialog keeps any title an earlier exit() call left on
        // the shared instance.
        final MsgDialog msgDialog = createMsgDialog();
        msgDialog.setMsg(msg);
        msgDialog.setOk(ResKit.getRString("platform_retry"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
                // The dialog is dismissed before the callback, so the callback can call initialize
                // again and show the same instance afresh. onOkListener must be non-null, or the
                // click throws.
                onOkListener.ok();
            }
        }).setCancel(ResKit.getRString("platform_exit"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
                SdkPlatform.api().killGame();
            }
        });
        msgDialog.show();
    }

    public void exit() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
            return;
        }
        // It reuses the same instance as initialize, so these handlers replace the retry ones if
        // that prompt is still open.
        final MsgDialog msgDialog = createMsgDialog();
        msgDialog.setTitle(ResKit.getRString("platform_exit"));
        msgDialog.setMsg(ResKit.getRString("platform_exit_game"));
        // Continue only closes the dialog. The game keeps running.
        msgDialog.setOk(ResKit.getRString("platform_continue"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        }).setCancel(ResKit.getRString("platform_exit"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
                SdkPlatform.api().killGame();
            }
        });
        msgDialog.show();
    }

    /**
     * Instance state captured by the title listeners. It carries over across dialog shows and is
     * reset only by a successful reveal.
     */
    private int timesDevice = 0;
    /**
     * Static and driven only by the given context, so it works without the singleton's dialog. It
     * must run on a thread that can show dialogs.
     */
    public static void device(final Context context, final String deviceId) {
        AlertDialog dialog = new AlertDialog
                .Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setMessage(deviceId)
                .setPositiveButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clipboard lookup or write failures are caught and shown as a toast with
                        // the exception message instead of crashing.
                        try {
                            ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", deviceId));
                            Toaster.makeText(context, android.R.string.copy, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toaster.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // The back key and outside touches are both blocked, so only the two buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Called after show() so that it acts on the window of the dialog now on screen.
        DisplayKit.hideNavigation(dialog.getWindow());
    }
}
