/*
 * Checks the toggles of SettingsToggleTask: the Wi-Fi dialog and the ADB button on ActivityAdb,
 * and two boolean rows on ActivityKeyMapLogcatSet. Each click flips a system setting or a stored
 * AppConfig flag. The system settings take effect after the click returns, so those are polled;
 * the stored flags are read back at once.
 */
package app.ui;

import static org.junit.Assert.*;

import android.content.*;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import app.Robo;
import com.weltatro.appmanage.ui.*;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import org.junit.Test;
import org.robolectric.*;

/** SettingsToggleTask: wifi, adb, logcat-set rows (zip: FileManagerPageTest). */
public class SettingsToggleTaskTest extends Robo {

    @Test
    public void wifiAndAdbButtonsSwitchThem() {
        ActivityAdb screen = start(ActivityAdb.class);
        Context app = screen.getApplicationContext();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Wi-Fi starts off so that the yes button has something to turn on.
        wifi.setWifiEnabled(false);
        tap(screen, 2);
        WifiDialog dialog = latest();
        click(dialog, R.id.v_btn_yes);
        // The change shows up asynchronously, so the test polls for it.
        await(wifi::isWifiEnabled);
        // The v_value click in the same dialog turns Wi-Fi off again.
        click(dialog, R.id.v_value);
        await(() -> !wifi.isWifiEnabled());

        // The flag is reset to 0 through the screen's own resolver, so the button's effect can be
        // seen as 1.
        Settings.Global.putInt(screen.resolver, "adb_enabled", 0);
        click(screen, R.id.v_btn_yes);
        await(() -> Settings.Global.getInt(screen.resolver, "adb_enabled", -1) == 1);
    }

    @Test
    public void logcatRowsFlipStoredFlags() {
        ActivityKeyMapLogcatSet screen = start(ActivityKeyMapLogcatSet.class);
        tap(screen, 1);
        assertTrue(AppConfig.instance.bootStartTaskRunDelay);
        assertTrue(screen.adapter.getItem(1).boolValue);
        // With keys mapped the mode row is locked.
        ActivityKeyMapLogcatSet locked = Robolectric.buildActivity(ActivityKeyMapLogcatSet.class, new Intent().putExtra("hasKeys", true)).setup().get();
        tap(locked, 0);
        assertFalse(AppConfig.instance.logcatListeningNoTag);
        assertFalse(locked.adapter.getItem(0).boolValue);
    }
}
