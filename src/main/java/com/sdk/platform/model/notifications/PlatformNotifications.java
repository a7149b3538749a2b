/*
 * Drives a notification opt-in flow from an Activity. apply() checks the current state and then
 * does one of three things: reports acceptance, requests the POST_NOTIFICATIONS runtime permission
 * on first launch (API 33+), or shows a dialog that leads to system settings. The permission
 * answer arrives asynchronously, so the host Activity must forward its onRequestPermissionsResult
 * to this same instance, because the request code is random per instance. Each outcome is sent as
 * an analytics event, and acceptance also calls the listener. Flags persisted in the
 * "notifications" preferences store make the permission prompt one-time and throttle the settings
 * dialog.
 */
package com.sdk.platform.model.notifications;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.NotificationsKit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.Sp;
import com.sdk.platform.model.ui.NotificationsDialog;

import java.util.Random;

public class PlatformNotifications {

    private final Activity activity;
    private final NotificationsListener listener;
    /**
     * Random per instance, so results delivered to a different instance are ignored.
     */
    private final int notificationsRequestCode;
    private final NotificationsDialog dialog;
    private final Sp sp;

    private final static String KEY_FIRST_LAUNCH = "first_launch";
    private final static String KEY_NEXT_TIME = "next_time";

    public PlatformNotifications(Activity activity, NotificationsListener listener) {
        this.activity = activity;
        this.listener = listener;
        notificationsRequestCode = Math.abs(new Random().nextInt());
        dialog = new NotificationsDialog(activity);
        sp = new Sp(activity, "notifications");
    }

    public void apply() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                PlatformLog.d("once SDK notification finished");
                notificationPointCall(true);
                if (listener != null) {
                    listener.OnNotificationsAgreed();
                }
                return;
            }
            // Defaults to true, so the system prompt appears only on the first apply() that finds
            // the permission missing. The flag is cleared right after requesting, and later calls
            // fall through to the settings-dialog path.
            if (sp.getBoolean(KEY_FIRST_LAUNCH, true)) {
                PlatformLog.d("once SDK request notification");
                notificationPointRequest();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationsRequestCode);
                sp.commitBoolean(KEY_FIRST_LAUNCH, false);
                return;
            }
        }
        // Reached below API 33, or on 33+ once the permission has already been requested.
        if (NotificationsKit.areNotificationsEnabled(activity)) {
            PlatformLog.d("once sdk notification finished right now zxxx");
            notificationPointCall(true);
            if (listener != null) {
                listener.OnNotificationsAgreed();
            }
            return;
        }
        // The stored default of 0 means the dialog shows the first time notifications are found
        // disabled.
        long next_time = sp.getLong(KEY_NEXT_TIME, 0L);
        long now_time = System.currentTimeMillis();
        // A decline event is sent on every apply() that finds notifications off, even when the
        // dialog is throttled.
        notificationPointCall(false);
        if (now_time > next_time) {
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationsKit.openNotificationSettings(activity);
                }
            });
            dialog.show();
            // Throttle: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, so the dialog reappears at most
            // once a week.
            sp.commitLong(KEY_NEXT_TIME, now_time + (7L * 24 * 60 * 60 * 1000));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == notificationsRequestCode) {
            if (permissions.length > 0 && grantResults.length > 0) {
                // Pairs each permission with the grant result at the same index; a denial reports
                // decline without calling the listener.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int result = grantResults[i];
                    PlatformLog.d("permission:" + permission);
                    if (Manifest.permission.POST_NOTIFICATIONS.equalsIgnoreCase(permission)) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            PlatformLog.d("once SDK notification finishe right now");
                            notificationPointCall(true);
                            if (listener != null) {
                                listener.OnNotificationsAgreed();
                            }
                        } else {
                            notificationPointCall(false);
                        }
                    }
                }
            }
        }
    }

    private void notificationPointRequest() {
        SdkPlatform.api().eventClient(true, "sdk_pushView_show", "");
    }

    private void notificationPointCall(Boolean agreed) {
        String attr;
        if (agreed) {
            attr = "accept";
        } else {
            attr = "decline";
        }
        SdkPlatform.api().eventClient(true, "sdk_push_call", attr);
    }

}
