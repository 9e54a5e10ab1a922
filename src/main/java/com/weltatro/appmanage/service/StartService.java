package com.weltatro.appmanage.service;

import android.service.notification.NotificationListenerService;

/** The app's background service. */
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
