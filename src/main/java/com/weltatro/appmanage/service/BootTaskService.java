/*
 * Loads the boot tasks from TaskStore on the main thread, then runs them one by one on a new
 * thread. Each enabled task object is wrapped as {"click":[task]}, so KeyHandler.runClicks runs it
 * like a key mapping's clicks. When the loop ends, including when nothing is stored, the service
 * leaves the foreground and stops.
 */
package com.weltatro.appmanage.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.util.AppConfig;

import app.playback.KeyHandler;
import app.playback.MediaPlaybackManager;
import store.TaskStore;

/**
 * Runs the enabled boot tasks of ActivityBootStartTask (TaskStore) in order, as a foreground
 * service (notification 3), then stops itself.
 */
public final class BootTaskService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel("boot_task", "开机任务", NotificationManager.IMPORTANCE_LOW));
            startForeground(3, new Notification.Builder(this, "boot_task").setContentTitle("正在执行开机任务")
                    .setSmallIcon(android.R.drawable.ic_media_play).build());
        }
        // Null when nothing is stored; the thread then only logs completion and stops.
        JsonArray tasks = TaskStore.load(this);
        // The tasks run in order off the main thread (a delay waits between them), then the service stops.
        new Thread(() -> {
            if (tasks != null) {
                for (JsonElement element : tasks) {
                    // Non-object elements and disabled tasks are skipped without a log line.
                    if (!element.isJsonObject() || !KeyHandler.isOpen(element.getAsJsonObject())) {
                        continue;
                    }
                    JsonObject task = element.getAsJsonObject();
                    AppConfig.instance.log("开机任务：" + (task.has("name") ? task.get("name").getAsString() : ""));
                    // A fresh wrapper is built for each task, so each runClicks call sees exactly
                    // one click.
                    JsonObject entry = new JsonObject();
                    JsonArray click = new JsonArray();
                    click.add(task);
                    entry.add("click", click);
                    KeyHandler.runClicks(MediaPlaybackManager.getInstance(), entry);
                }
            }
            AppConfig.instance.log("开机任务完成，自动关闭");
            stopForeground(true);
            // stopSelf(startId) stops the service only if no newer start has arrived, so a second
            // start during the run keeps it alive until that start's own thread ends.
            stopSelf(startId);
        }).start();
        // Not sticky: tasks are not rerun if the process dies midway.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
