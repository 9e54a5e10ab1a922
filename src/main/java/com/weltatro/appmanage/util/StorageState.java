package com.weltatro.appmanage.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app-wide state: its context, package manager and background executor. */
public final class StorageState {

    public final Context context;
    public final PackageManager packageManager;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public StorageState(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }
}
