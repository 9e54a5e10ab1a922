/*
 * Restarts AccService once per start command. On API 26 and up it first posts a foreground
 * notification. Then, on an io thread, it rewrites the enabled-services list without AccService,
 * waits half a second, and writes the list back with AccService at the end, so the system sees the
 * service removed and then added. Completion or an error is delivered on the main thread to
 * TaskObserver kind 26.
 */
package com.weltatro.appmanage.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import app.ui.TaskObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Restarts the app's accessibility service (AccService) by switching it off and on in the secure
 * settings, as a foreground service (notification 7); TaskObserver kind 26 stops it when done.
 */
public final class AccRestartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel("acc_restart", "重启无障碍", NotificationManager.IMPORTANCE_LOW));
            startForeground(7, new Notification.Builder(this, "acc_restart").setContentTitle("正在重启无障碍服务")
                    .setSmallIcon(android.R.drawable.ic_popup_sync).build());
        }
        // The flattened component name is the form the setting stores its colon-separated entries
        // in, so entries can be compared as plain strings.
        String self = new ComponentName(this, AccService.class).flattenToString();
        Observable.create(emitter -> {
            String enabled = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // The other enabled services are kept as they were.
            StringBuilder others = new StringBuilder();
            // For a stored list "a/.X:self:b/.Y", others becomes "a/.X:b/.Y:", with the trailing
            // colon kept for the final append.
            for (String name : (enabled == null ? "" : enabled).split(":")) {
                if (!name.isEmpty() && !name.equals(self)) others.append(name).append(':');
            }
            // The trailing colon is cut for this interim value, and an empty list is written as an
            // empty string. Writing secure settings throws without WRITE_SECURE_SETTINGS, and that
            // error goes to TaskObserver.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, others.length() == 0 ? "" : others.substring(0, others.length() - 1));
            Thread.sleep(500);
            // When others is not empty it still ends with a colon, so others + self gives a
            // well-formed list with self last.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, others + self);
            // Also turns the global accessibility switch on.
            Settings.Secure.putInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(26, this));
        // Not sticky: if the process is killed, the service is not restarted to repeat the toggle.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
