/*
 * The process-wide Application. Before any activity starts it publishes itself as a static
 * instance and creates the shared settings, storage state and app context. It then registers the
 * app's run-time broadcast receivers and, if an adb setting asks for it, starts an adb connection.
 */
package com.weltatro.appmanage.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;

import app.core.AppContext;
import app.event.SystemEventReceiver;

/** The application: makes the app-wide settings and state before any screen starts. */
public class AppStart extends Application {

    public static AppStart instance;

    public PackageManager packageManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first because other code, such as CarAudio.isCar, reads
        // AppStart.instance.
        instance = this;
        packageManager = getPackageManager();
        // AppConfig must be created before the adb check below reads it.
        AppConfig.instance = new AppConfig(this);
        StorageManager.state = new StorageState(this);
        AppContext.context = this;
        registerSystemReceivers();
        // Either adb option of the adb dialog promises that opening the app connects adb.
        if (AppConfig.instance.wirelessAdb || AppConfig.instance.autoAdb) {
            // The connection is started at every app launch while either setting is on.
            app.adb.WorkerHolder.INSTANCE.connect(null);
        }
    }

    /**
     * SystemEventReceiver for the Shizuku binder (kind 0), screen on/off/unlock (kind 1) and USB
     * drives (kind 2), for as long as the app runs; screen broadcasts reach only receivers
     * registered at run time.
     */
    private void registerSystemReceivers() {
        registerSystemReceiver(new SystemEventReceiver(0), new IntentFilter("moe.shizuku.api.action.BINDER_RECEIVED"));
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        registerSystemReceiver(new SystemEventReceiver(1), screen);
        IntentFilter media = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        media.addAction(Intent.ACTION_MEDIA_EJECT);
        media.addDataScheme("file");
        registerSystemReceiver(new SystemEventReceiver(2), media);
        // Apps installed or removed reach the bus as AppEvents (ActivityApps' grid follows them).
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerSystemReceiver(new app.broadcast.AppReceiver(6, this), packages);
    }

    /**
     * The overload that takes export flags exists only from API 33, so older systems use the
     * two-argument form.
     */
    private void registerSystemReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
}
