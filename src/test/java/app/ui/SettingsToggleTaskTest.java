package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.ui.ActivityAdb;
import com.weltatro.appmanage.ui.ActivityKeyMapLogcatSet;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import pages.FileManagerPage;

@RunWith(RobolectricTestRunner.class)
public class SettingsToggleTaskTest {

    @Test
    public void wifiButtonsSwitchWifi() {
        ActivityAdb screen = Robolectric.buildActivity(ActivityAdb.class).setup().get();
        WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        WifiDialog dialog = new WifiDialog(screen, screen.getApplicationContext());
        dialog.show();
        dialog.findViewById(R.id.v_btn_yes).performClick();
        SettingsClickListenerTest.waitFor(wifi::isWifiEnabled);
        assertTrue(wifi.isWifiEnabled());
        dialog.findViewById(R.id.v_value).performClick();
        SettingsClickListenerTest.waitFor(() -> !wifi.isWifiEnabled());
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void adbButtonWritesSetting() {
        ActivityAdb screen = Robolectric.buildActivity(ActivityAdb.class).setup().get();
        Settings.Global.putInt(screen.resolver, "adb_enabled", 0);
        screen.findViewById(R.id.v_btn_yes).performClick();
        SettingsClickListenerTest.waitFor(() -> Settings.Global.getInt(screen.resolver, "adb_enabled", -1) == 1);
        assertEquals(1, Settings.Global.getInt(screen.resolver, "adb_enabled", -1));
    }

    @Test
    public void logcatRowsFlipStoredFlags() {
        ActivityKeyMapLogcatSet screen = Robolectric.buildActivity(ActivityKeyMapLogcatSet.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.v_list);
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(AppConfig.instance.bootStartTaskRunDelay);
        assertTrue(screen.adapter.getItem(1).boolValue);
        // With keys mapped the mode row is locked.
        Intent locked = new Intent().putExtra("hasKeys", true);
        ActivityKeyMapLogcatSet second = Robolectric.buildActivity(ActivityKeyMapLogcatSet.class, locked).setup().get();
        ((RecyclerView) second.findViewById(R.id.v_list)).getLayoutManager().findViewByPosition(0).performClick();
        assertFalse(AppConfig.instance.logcatListeningNoTag);
        assertFalse(second.adapter.getItem(0).boolValue);
    }

    @Test
    public void zipWritesPickedFiles() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "zipme");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.txt"))) {
            out.write("hello".getBytes());
        }
        Intent intent = new Intent().putExtra("path", dir.getPath());
        FileManagerPage page = Robolectric.buildActivity(FileManagerPage.class, intent).setup().get();
        ((RecyclerView) page.findViewById(R.id.v_list)).getLayoutManager().findViewByPosition(0).performClick();
        // "压缩" asks the name; OK (SettingsClickListener case 9) hands it to onZipNamed.
        page.findViewById(R.id.v_btn_yes).performClick();
        ConfirmDialog ask = (ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.input.setText("out.zip");
        ask.findViewById(R.id.v_btn_ok).performClick();
        File zip = new File(dir, "out.zip");
        SettingsClickListenerTest.waitFor(() -> page.selectedItems.isEmpty());
        try (ZipFile file = new ZipFile(zip)) {
            assertTrue(file.getEntry("a.txt") != null);
        }
    }
}
