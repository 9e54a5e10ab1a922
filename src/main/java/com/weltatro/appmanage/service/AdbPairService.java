/*
 * Foreground service that only owns the pairing notification. onStartCommand posts it in the
 * waiting state, and notifyResult replaces it under the same id, 4, with the outcome.
 * notification() builds both and, on API 26 and up, creates the channel each time; creating a
 * channel whose id already exists only updates it.
 */
package com.weltatro.appmanage.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service (notification 4) of wireless-adb pairing; its result is shown in that
 * notification, and TaskObserver kind 28 ends it.
 */
public final class AdbPairService extends Service {
    static final String CHANNEL = "adb_pair";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Below API 26 nothing is posted until notifyResult is called.
            startForeground(4, notification("正在等待配对…", true));
        }
        return START_NOT_STICKY;
    }

    /** Shows text in the pairing notification; ok tells success from failure in its title. */
    public void notifyResult(String text, boolean ok) {
        // Uses the same id as the foreground notification, so the text replaces it instead of
        // adding a second one.
        getSystemService(NotificationManager.class).notify(4, notification(text, ok));
    }

    Notification notification(String text, boolean ok) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL, "无线调试配对", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        // When ok is false the title changes to the failure title; the text is shown either way.
        return builder.setContentTitle(ok ? "无线调试配对" : "配对失败").setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
