package com.weltatro.appmanage.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's background service. It is a notification listener so the system keeps it bound (and
 * restarts it after boot) once notification access is granted.
 */
public final class StartService extends NotificationListenerService {

    public static StartService instance;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        instance = null;
        super.onListenerDisconnected();
    }
}
