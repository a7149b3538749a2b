/*
 * Callback fired once notifications are found enabled or permission is granted.
 */
package com.sdk.platform.model.notifications;

public interface NotificationsListener {
    void OnNotificationsAgreed();
}
