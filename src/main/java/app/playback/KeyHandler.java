/*
 * Matches key-map entries against a broadcast and runs their stored actions. accept filters one
 * entry. The entry must be enabled, its event's action must equal this handler's action, its
 * keyCode must match when one is given, and every "extras" condition must equal the string form of
 * the matching broadcast extra. A match hands the entry's "click" list to a pool thread. There
 * runClicks executes each action through run, a switch on gnType that opens screens, toggles
 * radios, writes settings, runs shell or adb commands, or calls back into the manager for
 * playback, TTS and the megaphone.
 */
package app.playback;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import java.util.function.Consumer;

import app.shell.AdbClient;
import executor.AppExecutors;
import floatwindow.FloatWindow;
import shell.Shell;

/**
 * One entry of KeyMapEvent.json's "keys" for handleKeys: an enabled entry whose event has this
 * action (and this keyCode, when the event names one) runs its "click" actions.
 */
public final class KeyHandler implements Consumer<JsonElement> {

    /** gnType of a TTS action (as the TTS editor saves it). */
    public static final int GN_TTS = 416;
    /** gnType of a megaphone action (as TtsSettingsDialog saves it). */
    public static final int GN_SHOUT = 417;

    public final MediaPlaybackManager manager;
    /**
     * Compared only when the entry's event names a keyCode, while action must always match.
     */
    public final int keyCode;
    public final String action;

    public KeyHandler(MediaPlaybackManager manager, int keyCode, String action) {
        this.manager = manager;
        this.keyCode = keyCode;
        this.action = action;
    }

    /** Extras of the broadcast being handled (AccService); a mapping's "extras" conditions are checked against them. */
    public static Bundle extras;

    @Override
    public void accept(JsonElement element) {
        JsonObject entry = element.getAsJsonObject();
        JsonObject event = entry.getAsJsonObject("event");
        if (!isOpen(entry) || event == null || !event.has("action") || !event.get("action").getAsString().equals(action)) {
            return;
        }
        // An event without a keyCode matches any key for its action.
        if (event.has("keyCode") && event.get("keyCode").getAsInt() != keyCode) {
            return;
        }
        if (event.has("extras")) {
            for (JsonElement cond : event.getAsJsonArray("extras")) {
                // Conditions compare strings. A missing extra, or null extras, becomes "null" and
                // fails unless the condition's value is literally "null"; an int extra 3 matches
                // the value "3". Matching happens on this thread, before the pool task starts.
                Object value = extras == null ? null : extras.get(str(cond.getAsJsonObject(), "name"));
                if (!String.valueOf(value).equals(str(cond.getAsJsonObject(), "value"))) {
                    return;
                }
            }
        }
        // Off the main thread: a broadcast's actions may wait (delay) or run commands.
        AppExecutors.pool.execute(() -> runClicks(manager, entry));
    }

    /** Entries without "isOpen" count as enabled. */
    public static boolean isOpen(JsonObject entry) {
        return !entry.has("isOpen") || entry.get("isOpen").getAsBoolean();
    }

    /** Runs an entry's "click" actions in order (a delay sleeps between them). */
    public static void runClicks(MediaPlaybackManager manager, JsonObject entry) {
        // An entry with no "click" array does nothing.
        if (!entry.has("click")) {
            return;
        }
        for (JsonElement item : entry.getAsJsonArray("click")) {
            try {
                // Actions run in order on this pool thread, so a delay action makes every later
                // action in the list wait. An exception ends only the current action; the next one
                // still runs.
                run(manager, item.getAsJsonObject());
            } catch (Exception e) {
                // A function this device refuses (no privilege, no head unit) stops only itself.
                AppConfig.instance.log(str(item.getAsJsonObject(), "name") + " 失败：" + e);
            }
        }
    }

    private static String str(JsonObject o, String key) {
        // A missing key reads as "", so an action without "str1" passes an empty string on.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Runs one stored action by its gnType (KeyMapFunctionDialog's functions and the editors' actions). */
    public static void run(MediaPlaybackManager manager, JsonObject a) throws Exception {
        // Every action uses the application-wide context from AppStart.instance, not a caller's
        // context.
        Context c = AppStart.instance;
        ContentResolver cr = c.getContentResolver();
        WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        // A missing gnType becomes 0, which falls to the default branch and is logged as unknown;
        // a missing int1 becomes 0.
        int gn = a.has("gnType") ? a.get("gnType").getAsInt() : 0;
        String s = str(a, "str1");
        int n = a.has("int1") ? a.get("int1").getAsInt() : 0;
        switch (gn) {
            // int1 is the delay in milliseconds; for example, 1500 pauses the following actions
            // for 1.5 s.
            case 100 -> Thread.sleep(n);
            // The window must be built on the main looper. This thread only posts it and moves on,
            // so the next action does not wait for it. "size" is applied in sp (unit 2), and
            // "time" is how many milliseconds pass before the window closes.
            case 101 -> new Handler(Looper.getMainLooper()).post(() -> {
                FloatWindow w = new FloatWindow(c);
                w.tag = "607";
                w.setContentView(R.layout.window_show_toast2);
                TextView text = (TextView) w.view;
                text.setText(s);
                text.setTextSize(2, a.get("size").getAsInt());
                w.prepare();
                w.show();
                text.postDelayed(w::close, a.get("time").getAsInt());
            });
            case 103 -> open(c, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            case 104 -> {
                if (a.has("list")) manager.playRandomFile(a); else manager.playFile(a);
            }
            // 特殊1/2 start the app in a fresh task / brought to the front.
            case 110, 113, 114 -> open(c, c.getPackageManager().getLaunchIntentForPackage(s)
                    .addFlags(gn == 113 ? Intent.FLAG_ACTIVITY_CLEAR_TASK : gn == 114 ? Intent.FLAG_ACTIVITY_REORDER_TO_FRONT : 0));
            // 打开页面 (an activity, with its flags) and 打开服务: "package/class".
            case 111 -> open(c, new Intent().setComponent(ComponentName.unflattenFromString(s)).addFlags(n));
            // Uses startService, not startForegroundService; any exception it throws is caught and
            // logged by runClicks.
            case 112 -> c.startService(new Intent().setComponent(ComponentName.unflattenFromString(s)));
            case 200 -> open(c, new Intent(Settings.ACTION_SETTINGS));
            case 201 -> open(c, new Intent(Settings.ACTION_WIFI_SETTINGS));
            case 202 -> open(c, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            // 300 turns Wi-Fi on, 301 turns it off.
            case 300, 301 -> wifi.setWifiEnabled(gn == 300);
            // 700 shares the Bluetooth enable of 310.
            case 310, 700 -> BluetoothAdapter.getDefaultAdapter().enable();
            case 311 -> BluetoothAdapter.getDefaultAdapter().disable();
            // The hotspot is switched through reflection, since setWifiApEnabled is not in the
            // public SDK. 320 turns it on and 321 off, with a null configuration; a reflection
            // failure is logged by runClicks.
            case 320, 321 -> WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifi, null, gn == 320);
            // All three codes only switch on the ADB_ENABLED global. Writing Global settings needs
            // WRITE_SECURE_SETTINGS; without it the SecurityException is logged.
            case 400, 404, 406 -> Settings.Global.putInt(cr, Settings.Global.ADB_ENABLED, 1);
            case 402 -> Settings.Global.putInt(cr, "adb_wifi_enabled", 1);
            // Wireless adb on port 5555: by root here (401) or through the paired adb connection (405).
            case 401 -> Shell.command("setprop service.adb.tcp.port 5555; stop adbd; start adbd").run();
            // The same command as 401, sent through AdbClient instead of root.
            case 405 -> AdbClient.exec("setprop service.adb.tcp.port 5555; stop adbd; start adbd");
            case 416 -> manager.speakText(a);
            case 417 -> manager.startShout(a);
            // 500 and 503 run str1 through Shell, and 501 and 504 through AdbClient. result shows
            // output only for 503 and 504, so 500 and 501 run silently.
            case 500, 503 -> result(gn, Shell.command(s).run().output);
            // AdbClient's output lines are joined with newlines into one string.
            case 501, 504 -> result(gn, String.join("\n", AdbClient.exec(s).output));
            // Runs the Shizuku start script from shared storage over adb.
            case 502 -> AdbClient.exec("sh /sdcard/Android/data/moe.shizuku.privileged.api/start.sh");
            case 600 -> {
                // Missing keys read as "", so an action without "table" writes to the Global
                // table.
                String table = str(a, "table"), key = str(a, "key"), value = str(a, "value");
                if (table.equals("System")) Settings.System.putString(cr, key, value);
                else if (table.equals("Secure")) Settings.Secure.putString(cr, key, value);
                else Settings.Global.putString(cr, key, value);
            }
            // Writing null clears the policy_control global.
            case 601 -> Settings.Global.putString(cr, "policy_control", null);
            // The picked app's home activity becomes the default home: by system privilege (1000) or adb (1001).
            case 1000, 1001 -> {
                // resolveActivity returns null when the package has no home activity;
                // flattenToString then throws and runClicks logs the action as failed. A match
                // builds a command such as "cmd package set-home-activity p/p.Home".
                ComponentName home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(s).resolveActivity(c.getPackageManager());
                String cmd = "cmd package set-home-activity " + home.flattenToString();
                if (gn == 1000) Shell.command(cmd).run(); else AdbClient.exec(cmd);
            }
            // Unknown codes, including the default 0, are logged, and the remaining actions still
            // run.
            default -> AppConfig.instance.log("未知功能：" + gn);
        }
    }

    private static void open(Context c, Intent intent) {
        // NEW_TASK is required because the context here is not an activity; startActivity from a
        // non-activity context throws without it.
        c.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 执行命令并显示结果 (503 / 504) shows the command's output. */
    private static void result(int gn, String output) {
        // result is called only for 500, 501, 503 and 504, so this test separates the two showing
        // codes from the silent ones.
        if (gn >= 503) {
            StorageUtils.toast(output, true);
        }
    }
}
