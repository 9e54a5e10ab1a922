/*
 * Runs the adb-driven screens against a fresh FakeAdbd for each test, whose port is written into
 * AppConfig.instance.adbPort so the app's adb client connects to it. Each test sets the fake's
 * output before the step that sends a shell request, waits with await until the UI shows the
 * reply, and checks adbd.commands for the exact command text the app sent.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.TextView;
import app.Robo;
import android.content.ClipData;
import android.content.ClipboardManager;
import app.shell.FakeAdbd;
import app.shell.FakeShizuku;
import com.weltatro.appmanage.ui.*;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import floatwindow.FloatWindow;
import java.util.Map;
import org.junit.*;
import org.robolectric.shadows.*;

/** Adb connect, options, permission switches and log listening over a fake adbd. */
public class AdbJobsTest extends Robo {

    private final ActivityDebugLogcat a = start(ActivityDebugLogcat.class);
    private FakeAdbd adbd;

    @Before
    public void startAdbd() throws Exception {
        adbd = new FakeAdbd();
        // Every connection in the test goes to the fake's system-chosen port.
        AppConfig.instance.adbPort = adbd.server.getLocalPort();
    }

    @After
    public void stopAdbd() throws Exception {
        adbd.close();
    }

    @Test
    public void logcatToggleParsesPsThenListensAndStops() {
        // Of the four process rows only the u0_a12 row with pid 1234 and com.x.y is expected in
        // pidPackages, so the root row, the shell row and the name containing @ must all be left
        // out.
        adbd.output = "USER PID PPID VSZ NAME\nroot 2 0 0 [kthreadd]\nu0_a12 1234 99 1 com.x.y\nshell 77 1 1 sh\nu0_a9 88 1 1 com.z@1\n";
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityKeyMapLogcat screen = start(ActivityKeyMapLogcat.class);
        click(screen, R.id.v_btn_yes);
        LogcatHost host = latest();
        await(() -> host.pidPackages.equals(Map.of("1234", "com.x.y")));
        // Recorded commands have their terminator stripped, so the text compares exactly.
        assertEquals("shell:ps -A", adbd.commands.get(0));

        // Overlay permission lets the float window open.
        ShadowSettings.setCanDrawOverlays(true);
        host.button.performClick();
        // Set before the start click, so the next shell reply carries one log line whose pid 1234
        // maps to com.x.y through pidPackages.
        adbd.output = "I/Tag( 1234): hello\n";
        TextView button = FloatWindow.showing.get("LogcatDialog").view.findViewById(R.id.v_btn_start);
        button.performClick();
        assertEquals("停止监听", text(button));
        await(() -> host.logs.size() == 1);
        assertEquals("com.x.y", host.logs.get(0).packageName);
        button.performClick();
        // Stopping keeps the collected entry: the count text and the adapter both hold one.
        assertEquals("日志数量：1", text(host.countText));
        assertEquals(1, host.logAdapter.size());
        assertFalse(FloatWindow.showing.containsKey("LogcatDialog"));
        // Stopping also closes the float window and starts ActivityKeyMapLogcat.
        assertEquals(ActivityKeyMapLogcat.class.getName(), shadowOf(a.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The system log (MonitorHost case 6) streams once the permission step closes.
        click(screen, R.id.v_btn_no);
        MonitorHost monitor = latest();
        monitor.startButton.performClick();
        ((PermissionDialog) latest()).dismiss();
        // Runs the main-looper work posted by the dismissal before the label is read.
        idle();
        assertEquals("停止监听", text(monitor.startButton));
    }

    @Test
    public void permissionSwitchGrantsThroughAdb() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.test";
        info.requestedPermissions = new String[]{dangerous(Manifest.permission.CAMERA)};
        // Flag 0 lacks PackageInfo.REQUESTED_PERMISSION_GRANTED, so the row starts as denied.
        info.requestedPermissionsFlags = new int[]{0};
        PermissionDialog dialog = new PermissionDialog(a, a, info, 10001, true);
        dialog.show();
        assertEquals("已拒绝", dialog.permissionAdapter.getItem(0).str_status);
        dialog.toggle(0);
        // The grant runs asynchronously over adb; the status is checked after the fake has
        // recorded the command.
        await(() -> adbd.commands.contains("shell:pm grant com.test android.permission.CAMERA"));
        assertEquals("已允许", dialog.permissionAdapter.getItem(0).str_status);
    }

    @Test
    public void adbScreenToolsConnectSwitchAndRunCommands() {
        ActivityAdb screen = start(ActivityAdb.class);
        tap(screen, 0);
        BaseDialogHost dialog = latest();
        // While adb is not connected the input method is picked (case 0).
        app.adb.AdbManager.client.connected = false;
        click(dialog, R.id.v_row_ime);
        // Menu item id 1 becomes adbInputMode 1, read back through a fresh AppConfig.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        assertEquals(1, new AppConfig(a).adbInputMode);
        dialog.statusView.performClick();
        assertEquals("连接中", text(dialog.statusView));
        // Connecting to the fake closes the dialog; its status then shows the connected label.
        await(() -> !dialog.isShowing());
        assertEquals("ADB已连接", text(dialog.statusView));

        dialog.show();
        click(dialog, R.id.v_row_auto);
        assertTrue(new AppConfig(a).autoAdb);
        assertTrue(latest() instanceof ConfirmDialog);
        click(dialog, R.id.v_row_wireless);
        // Wireless stays off until the confirm dialog's OK.
        assertFalse(AppConfig.instance.wirelessAdb);
        click(latest(), R.id.v_btn_ok);
        assertTrue(new AppConfig(a).wirelessAdb);

        // A new port (InputDialog type 5) is stored, then connected (AdbConnectDialog, callback mode 1).
        int port = AppConfig.instance.adbPort;
        // Re-entering the fake's own port keeps the reconnect on the same server.
        click(dialog, R.id.v_port);
        put(latest(), R.id.v_edit_port, "" + port);
        click(latest(), R.id.v_btn_yes);
        assertEquals("端口：" + port, text(dialog, R.id.v_port));
        AdbConnectDialog connect = latest();
        click(connect, R.id.v_btn_yes);
        await(() -> !dialog.isShowing() && !connect.isShowing());

        // A typed command (InputDialog type 7) runs over adb and its output shows.
        adbd.output = "a.txt\n";
        tap(screen, 3);
        InputDialog shell = latest();
        click(shell, R.id.v_btn_sm);
        assertTrue(latest() instanceof ConfirmDialog);
        put(shell, R.id.v_edit, "ls /sdcard");
        click(shell, R.id.v_btn);
        await(() -> latest() instanceof ConfirmDialog c && c.message.equals("a.txt"));
        assertTrue(adbd.commands.contains("shell:ls /sdcard"));

        // A pasted command (InputDialog type 8) runs in Shizuku's shell and its output shows.
        tap(screen, 4);
        click(latest(), R.id.v_btn_yes);
        // Confirming with no command shows the empty-command toast.
        assertEquals("命令不能为空", ShadowToast.getTextOfLatestToast());
        app.event.ShizukuClient.onBinderReceived(new FakeShizuku(), "moe.shizuku.privileged.api");
        // The fake runs the argument array as a host process, and 42 is what a shell makes of
        // $((6*7)), so the check holds only if the command reaches a shell.
        a.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "echo $((6*7))"));
        click(latest(), R.id.v_btn_zt);
        click(latest(), R.id.v_btn_yes);
        await(() -> latest() instanceof ConfirmDialog c && c.message.equals("42"));
    }

    @Test
    public void openingTheAppConnectsAdbWhenAnAutoOptionIsOn() {
        // commit writes synchronously, so onCreate reads the auto option and the fake's port.
        a.getSharedPreferences("config", 0).edit().putBoolean("BoYueLAutoAdb", true).putInt("AdbPort", adbd.server.getLocalPort()).commit();
        app.adb.AdbManager.client.connected = false;
        // Running onCreate again makes the app start its automatic connection.
        a.getApplication().onCreate();
        await(() -> app.adb.AdbManager.client.connected);
    }

    @Test
    public void adbPermissionDialogChecksDebuggingThenOpensWindow() {
        tap(start(ActivityAdb.class), 1);
        AdbPermissionDialog dialog = latest();
        // With USB debugging off the click only toasts; debugging is switched on before the second
        // click.
        Settings.Global.putInt(a.getContentResolver(), "adb_enabled", 0);
        click(dialog, R.id.v_btn_xingtu);
        assertEquals("请先在原生设置中打开【USB调试】", ShadowToast.getTextOfLatestToast());
        Settings.Global.putInt(a.getContentResolver(), "adb_enabled", 1);
        ShadowSettings.setCanDrawOverlays(true);
        click(dialog, R.id.v_btn_xingtu);
        assertFalse(dialog.isShowing());
        // The close button removes the window from FloatWindow.showing.
        click(FloatWindow.showing.get("XingTuAdbDialog").view, R.id.v_btn_close);
        assertFalse(FloatWindow.showing.containsKey("XingTuAdbDialog"));
    }
}
