package app.ui;

import static org.junit.Assert.*;

import android.content.*;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import app.Robo;
import com.weltatro.appmanage.ui.*;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.robolectric.*;
import pages.FileManagerPage;

/** J28 SettingsToggleTask: wifi, adb, logcat-set rows, zip. */
public class SettingsToggleTaskTest extends Robo {

    @Test
    public void wifiAndAdbButtonsSwitchThem() {
        ActivityAdb screen = start(ActivityAdb.class);
        Context app = screen.getApplicationContext();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        tap(screen, 2);
        WifiDialog dialog = latest();
        click(dialog, R.id.v_btn_yes);
        await(wifi::isWifiEnabled);
        click(dialog, R.id.v_value);
        await(() -> !wifi.isWifiEnabled());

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

    @Test
    public void zipWritesPickedFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "zipme");
        dir.mkdirs();
        Files.writeString(new File(dir, "a.txt").toPath(), "hello");
        FileManagerPage page = Robolectric.buildActivity(FileManagerPage.class, new Intent().putExtra("path", dir.getPath())).setup().get();
        tap(page, 0);
        // "压缩" asks the name; OK (SettingsClickListener case 9) hands it to onZipNamed.
        click(page, R.id.v_btn_yes);
        ConfirmDialog ask = latest();
        ask.input.setText("out.zip");
        click(ask, R.id.v_btn_ok);
        await(() -> page.selectedItems.isEmpty());
        try (ZipFile zip = new ZipFile(new File(dir, "out.zip"))) {
            assertNotNull(zip.getEntry("a.txt"));
        }
    }
}
