/*
 * Reacts only to BOOT_COMPLETED and ignores other actions. runBootTasks can also be called
 * directly, and it starts BootTaskService as a foreground service on API 26 and up.
 */
package com.weltatro.appmanage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Runs the boot tasks (ActivityBootStartTask's list) after boot, and when SystemEventReceiver asks on screen-on. */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            runBootTasks(context);
        }
    }

    /** Starts BootTaskService, which runs the stored tasks and stops itself when they are done. */
    public static void runBootTasks(Context context) {
        Intent service = new Intent(context, BootTaskService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            // The started service must call startForeground soon afterwards, which BootTaskService
            // does at once on these versions.
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
