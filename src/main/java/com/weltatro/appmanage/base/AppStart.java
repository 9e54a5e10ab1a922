package com.weltatro.appmanage.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;

/** The application: makes the app-wide settings and state before any screen starts. */
public class AppStart extends Application {

    public static AppStart instance;

    public PackageManager packageManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packageManager = getPackageManager();
        AppConfig.instance = new AppConfig(this);
        StorageManager.state = new StorageState(this);
    }
}
