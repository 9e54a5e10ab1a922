/*
 * Loads every setting from the private SharedPreferences file "config" into public fields, once,
 * in the constructor, and keeps a single Editor for writes. Readers use AppConfig.instance, which
 * must be assigned before first use. Setters such as setStartTime change the field and its stored
 * key together, then commit through save. Code that puts values into store directly must then call
 * save or applyScreenOff, or the values stay in the editor. refresh reloads only the screen on/off
 * group.
 */
package com.weltatro.appmanage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/** The app's settings, one object for the whole app (AppConfig.instance). */
public final class AppConfig {

    /**
     * Null until assigned; the screens read it without a null check.
     */
    public static AppConfig instance;

    public final Context context;
    public final SharedPreferences prefs;
    /**
     * One editor is shared by every writer. Puts from different callers accumulate, and the next
     * commit or apply writes all of them together.
     */
    public final SharedPreferences.Editor store;

    // Debug logs, each written to a file in internal storage.
    public boolean bootTaskLogEnabled;
    public boolean logMapLogEnabled;
    public boolean adbLogEnabled;
    // USB auto-click: start on boot once USB is authorized; the picked apps as ",name,name,".
    public boolean usbAuthorizedBootStart;
    /**
     * The default "," is the empty form of the ",name,name," list.
     */
    public String autoClickUsbApps;
    // Screen width in dp used by auto-size (applies after a restart).
    public int autoSizeWidthDp;
    // adb shell password offered when none is stored for the connection.
    public String defaultShellPassword;
    // Nezha car: last character of the VIN.
    public String nezhaVin;
    // Logcat key-map settings.
    public boolean logcatListeningNoTag;
    public boolean bootStartTaskRunDelay;
    public boolean screenOnOff;
    // adb input method: 0 notification bar, 1 small window, 2 developer-options overlay.
    public int adbInputMode;
    // A dismissed notice (CollapseHost) stays hidden.
    public boolean tipHidden;
    // Oushang car app whitelist, package names joined by ",".
    public String ouShangWhitelist;
    // Memory clean: apps never closed, as ",pack,pack,".
    public String cleanMemoryWhitelist;
    // adb over TCP: where the device's adbd listens; wireless (pairing-code) adb and auto-connect.
    public String adbHost;
    public int adbPort;
    public boolean wirelessAdb;
    public boolean autoAdb;
    // Where the update apk is fetched from.
    public String updateUrl;
    // Background picture of the app's screens, picked from a file ("" = none).
    public String bgImagePath;

    // The automation service switch (总开关).
    public boolean serviceEnabled;
    // Screen on/off handling of SystemEventReceiver: the service follows the screen, the service is
    // accessibility switched off with the screen and on again with it, boot tasks run again on
    // screen-on after the screen was off at least minScreenOffMinutes; screenOffTime is when it
    // went off.
    public boolean followScreenState;
    public boolean toggleAccessibilityWithScreen;
    public boolean runBootTasksOnScreenOn;
    public int minScreenOffMinutes;
    public long screenOffTime;
    // USB drives with more than 100 GiB in use are not scanned into the file index.
    public boolean skipLargeDrives;
    // App pairs as [{fromName, fromPackage, toName, toPackage[, toStartClass]}]: when "from"
    // comes to the front, "to" is opened (Auto_task_switch_app) or closed
    // (AutoTask_app_show_app_close).
    public JsonArray autoOpenApps;
    /**
     * Both arrays come through parseArray, so a corrupt stored string gives an empty list instead
     * of an exception in the constructor.
     */
    public JsonArray showAppCloseApps;
    // When the boot-task screen last opened with tasks (ms).
    public long startTime;
    // Audio file extensions, "|"-separated.
    public String audioExtensions;

    public AppConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        store = prefs.edit();
        serviceEnabled = prefs.getBoolean("Service_Enabled", false);
        // The screen group is loaded by the same method that reloads it later, so the constructor
        // and later reloads read the same keys and defaults.
        refresh();
        skipLargeDrives = prefs.getBoolean("Usb_SkipLargeDrives", true);
        audioExtensions = prefs.getString("Audio_Extensions", "mp3|wav|aac|m4a|flac|ogg|amr|pcm");
        bootTaskLogEnabled = prefs.getBoolean("Debug_BootTaskLog", false);
        logMapLogEnabled = prefs.getBoolean("Debug_LogMapLog", false);
        adbLogEnabled = prefs.getBoolean("Debug_AdbLog", false);
        usbAuthorizedBootStart = prefs.getBoolean("AutoClick_USB_OTG_AUTHORIZED_BOOTSTART", false);
        autoClickUsbApps = prefs.getString("AutoClick_USB_Apps", ",");
        autoSizeWidthDp = prefs.getInt("AutoSizeWidthDp", 960);
        defaultShellPassword = prefs.getString("Adb_DefaultShellPassword", "");
        nezhaVin = prefs.getString("Nezha_VIN", "");
        logcatListeningNoTag = prefs.getBoolean("LogcatListeningNoTag", false);
        bootStartTaskRunDelay = prefs.getBoolean("LogcatKeymap_BootStartTaskRunDelay", false);
        screenOnOff = prefs.getBoolean("LogcatKeymap_ScreenOnOff", false);
        adbInputMode = prefs.getInt("Adb_InputMode", 0);
        tipHidden = prefs.getBoolean("Tip_Hidden", false);
        ouShangWhitelist = prefs.getString("OuShang_Whitelist", "");
        cleanMemoryWhitelist = prefs.getString("CleanMemory_Whitelist", ",");
        adbHost = prefs.getString("AdbHost", "127.0.0.1");
        adbPort = prefs.getInt("AdbPort", 5555);
        wirelessAdb = prefs.getBoolean("WirelessAdb", false);
        // This field is stored under the key BoYueLAutoAdb, not under its own name; any other
        // reader must use that key.
        autoAdb = prefs.getBoolean("BoYueLAutoAdb", false);
        updateUrl = prefs.getString("UpdateUrl", "");
        bgImagePath = prefs.getString("BgImagePath", "");
        startTime = prefs.getLong("BootTask_StartTime", 0L);
        autoOpenApps = parseArray(prefs.getString("Auto_task_switch_app", "[]"));
        showAppCloseApps = parseArray(prefs.getString("AutoTask_app_show_app_close", "[]"));
    }

    /** A JSON array stored as a string; empty when it cannot be read. */
    public static JsonArray parseArray(String text) {
        try {
            // Example: "[]" gives an empty array and "[{}]" one element. "{}" parses but is not an
            // array, so getAsJsonArray throws IllegalStateException, and malformed text throws
            // JsonSyntaxException. Both are RuntimeExceptions, so both end in an empty array.
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    public void setStartTime(long time) {
        startTime = time;
        // Field and key are updated together, and save then commits synchronously.
        store.putLong("BootTask_StartTime", time);
        save();
    }

    public void setWirelessAdb(boolean on) {
        wirelessAdb = on;
        store.putBoolean("WirelessAdb", on);
        save();
    }

    /** Reads the screen on/off settings again (they may be changed from another process). */
    public void refresh() {
        // Each call reads the current prefs values of these five keys. No other field is reloaded
        // after construction.
        followScreenState = prefs.getBoolean("Screen_FollowState", false);
        toggleAccessibilityWithScreen = prefs.getBoolean("Screen_ToggleAccessibility", false);
        runBootTasksOnScreenOn = prefs.getBoolean("Screen_OnRunBootTasks", false);
        minScreenOffMinutes = prefs.getInt("Screen_OffMinutes", 0);
        screenOffTime = prefs.getLong("ScreenOff_Time", 0L);
    }

    /** Writes the screen-off time put into store, without waiting for the disk. */
    public void applyScreenOff() {
        // apply writes asynchronously without blocking the caller. It also writes anything else
        // still pending in the shared editor.
        store.apply();
    }

    /** Writes a line to the app's log (logcat tag "AppConfig"). */
    /** A line of the screen and boot-task events; with 开机任务调试日志 on it also goes to log-开机日志.txt. */
    public void log(String text) {
        // bootTaskLogEnabled is read at call time, so changing the field affects the next line
        // written.
        android.util.Log.i("AppConfig", text);
        log.AppLog.instance.debug(bootTaskLogEnabled, "log-开机日志.txt", text);
    }

    /** Writes what was put into store. */
    public void save() {
        // commit writes synchronously on the calling thread and returns whether it succeeded; the
        // result is not used here.
        store.commit();
    }
}
