package com.weltatro.appmanage.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one object for the whole app (AppConfig.instance). Each field is read from
 * the preferences file under its key when the app starts; a change sets the field, puts the value
 * into store under the same key, then calls save().
 */
public final class AppConfig {

    public static AppConfig instance;

    public final Context context;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor store;

    // Debug logs, each written to a file in internal storage.
    public boolean bootTaskLogEnabled;
    public boolean logMapLogEnabled;
    public boolean adbLogEnabled;

    public AppConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        store = prefs.edit();
        bootTaskLogEnabled = prefs.getBoolean("Debug_BootTaskLog", false);
        logMapLogEnabled = prefs.getBoolean("Debug_LogMapLog", false);
        adbLogEnabled = prefs.getBoolean("Debug_AdbLog", false);
    }

    /** Writes what was put into store. */
    public void save() {
        store.commit();
    }
}
