/*
 * Checks the debug log settings screen. Tapping a row flips its stored flag and swaps the row icon
 * between tp_check2 for off and tp_check1 for on, and a fresh AppConfig and screen show the stored
 * state. With the boot and adb rows on, a screen-on broadcast and an adb connection each write a
 * line to their own log file on external storage.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;
import app.Robo;
import app.adb.AdbManager;
import app.shell.FakeAdbd;
import java.io.File;
import java.nio.file.Files;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import org.junit.Test;

/** A row click flips and stores its flag; a new screen shows it; a flag on writes its log file. */
public class ActivityDebugLogcatTest extends Robo {

    @Test
    public void clickFlipsStoresAndShowsFlagAfterRestart() {
        ActivityDebugLogcat screen = start(ActivityDebugLogcat.class);
        // Row 1 drives logMapLogEnabled and starts off.
        assertEquals(R.drawable.tp_check2, screen.adapter.getItem(1).icon);
        tap(screen, 1);
        idle();
        assertTrue(AppConfig.instance.logMapLogEnabled);
        assertEquals(R.drawable.tp_check1, screen.adapter.getItem(1).icon);

        // A fresh settings object reads the stored flag, and a new screen shows it.
        AppConfig.instance = new AppConfig(screen);
        ActivityDebugLogcat again = start(ActivityDebugLogcat.class);
        assertEquals(R.drawable.tp_check1, again.adapter.getItem(1).icon);
        // Row 0 still shows off, so the tap changed only its own flag.
        assertEquals(R.drawable.tp_check2, again.adapter.getItem(0).icon);
        click(again, R.id.v_btn_return);
        assertTrue(again.isFinishing());
    }

    @Test
    public void bootAndAdbLogsGoToTheirFilesWhileOn() throws Exception {
        ActivityDebugLogcat screen = start(ActivityDebugLogcat.class);
        // Rows 0 and 2 switch on the boot log and the adb log that the file checks below read.
        tap(screen, 0);
        tap(screen, 2);
        screen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(Files.readString(new File(storage, "log-开机日志.txt").toPath()).contains("广播：屏幕点亮"));
        FakeAdbd adbd = new FakeAdbd();
        // Pointing adbPort at the fake daemon's local port makes the client's connect reach it,
        // which writes 已连接 to the adb log.
        AppConfig.instance.adbPort = adbd.server.getLocalPort();
        AdbManager.client.connect();
        adbd.close();
        assertTrue(Files.readString(new File(storage, "log-adb.txt").toPath()).contains("已连接"));
    }
}
