package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.ui.ActivityNezha;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import toast.FloatToastManager;

/** J19: each InputDialog type opens on its layout and its confirm acts on the input. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    private final ActivityDebugLogcat activity = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();
    private final List<JsonObject> results = new ArrayList<>();

    private static InputDialog show(InputDialog dialog) {
        dialog.show();
        return dialog;
    }

    private static void put(InputDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void click(InputDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks a row of the picker the last click opened. */
    private static void pick(int index) {
        ShadowLooper.idleMainLooper();
        ((MenuDialog) ShadowDialog.getLatestDialog()).listener.onSelect(index);
    }

    @Test
    public void settingsPutAndSwitchCheckTypesThenHandTheRecordOn() {
        InputDialog put = show(new InputDialog(activity, activity, new SettingsPutHost(new JsonObject(), "设置", results::add)));
        put(put, R.id.v_zhk1_name, "Secure");
        put(put, R.id.v_zhk2_name, "int");
        put(put, R.id.v_edit_key, "screen_off_timeout");
        put(put, R.id.v_edit_value, "abc");
        click(put, R.id.v_btn_yes);
        assertTrue(results.isEmpty());
        put(put, R.id.v_edit_value, "60000");
        click(put, R.id.v_btn_yes);
        assertEquals("设置：settings put secure screen_off_timeout 60000", results.get(0).get("name").getAsString());
        assertFalse(put.isShowing());

        InputDialog sw = show(new InputDialog(activity, activity, new SettingsSwitchHost(new JsonObject(), "开关", results::add)));
        put(sw, R.id.v_zhk1_name, "Global");
        put(sw, R.id.v_zhk2_name, "int");
        put(sw, R.id.v_edit_key, "adb_enabled");
        put(sw, R.id.v_edit_value, "1");
        put(sw, R.id.v_edit_value_if, "1");
        put(sw, R.id.v_edit_value_else, "0");
        click(sw, R.id.v_btn_yes);
        assertEquals("开关：settings global adb_enabled 1 ⇄ 0", results.get(1).get("name").getAsString());
    }

    @Test
    public void timeWindowIsPickedFromNumberLists() {
        InputDialog dialog = show(new InputDialog(activity, activity, new APKDownloaderMenuHost(new JsonObject(), "时段", results::add)));
        click(dialog, R.id.v_start_h);
        pick(8);
        click(dialog, R.id.v_start_m);
        pick(30);
        click(dialog, R.id.v_end_h);
        pick(17);
        click(dialog, R.id.v_end_m);
        pick(0);
        click(dialog, R.id.v_btn_yes);
        assertEquals("时段：08:30-17:00", results.get(0).get("name").getAsString());
    }

    @Test
    public void windowToastSavesWithAutoTimeAndPreviews() {
        InputDialog dialog = show(new InputDialog(activity, activity, new WindowToastHost(new JsonObject(), "消息", results::add)));
        put(dialog, R.id.v_content, "你好");
        put(dialog, R.id.v_time, "40");
        click(dialog, R.id.v_btn1);
        assertEquals("疯啦？要显示这么久？", ShadowToast.getTextOfLatestToast());
        put(dialog, R.id.v_time, "0");
        click(dialog, R.id.v_btn2);
        assertTrue(FloatToastManager.shown.containsKey("607"));
        ((AppCompatSeekBar) dialog.findViewById(R.id.v_seek_size)).setProgress(30);
        click(dialog, R.id.v_btn1);
        JsonObject config = results.get(0);
        assertEquals("消息：你好", config.get("name").getAsString());
        assertEquals(2000, config.get("time").getAsInt());
        // Closing the dialog also removes the preview.
        assertFalse(FloatToastManager.shown.containsKey("607"));
    }

    @Test
    public void autoSizeWidthIsRangeCheckedAndStored() {
        InputDialog dialog = show(new InputDialog(activity, activity, (app.screen.WindowSizeInput) null));
        assertEquals("960", ((TextView) dialog.findViewById(R.id.v_edit_dp)).getText().toString());
        put(dialog, R.id.v_edit_dp, "1280");
        click(dialog, R.id.v_btn_yes);
        assertEquals(1280, new AppConfig(activity).autoSizeWidthDp);
    }

    @Test
    public void shellAndShizukuHandTheCommandOn() {
        List<String> got = new ArrayList<>();
        InputDialog shell = show(new InputDialog(activity, activity, new CallbackHolder((Consumer<String>) got::add)));
        put(shell, R.id.v_edit, "ls /sdcard");
        click(shell, R.id.v_btn);
        click(shell, R.id.v_btn_sm);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        InputDialog shizuku = show(new InputDialog(activity, activity, (app.screen.ShizukuScreen) got::add));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "pm list packages"));
        click(shizuku, R.id.v_btn_zt);
        click(shizuku, R.id.v_btn_yes);
        assertEquals(List.of("ls /sdcard", "pm list packages"), got);
        assertFalse(shizuku.isShowing());
    }

    @Test
    public void timeInputTakesAPresetNumber() {
        int[] got = {0};
        InputDialog dialog = show(new InputDialog(activity, activity, (NumberCallback) n -> got[0] = n));
        click(dialog, R.id.v_btn_select);
        pick(20);
        assertEquals("3000", ((TextView) dialog.findViewById(R.id.v_edit)).getText().toString());
        click(dialog, R.id.v_btn_yes);
        assertEquals(3000, got[0]);
    }

    @Test
    public void installSuccessNamesTheAppAndOpensIt() {
        InputDialog dialog = show(new InputDialog(activity, activity, activity.getPackageName()));
        String label = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        assertEquals(label + "：" + activity.getPackageName(), ((TextView) dialog.findViewById(R.id.v_content)).getText().toString());
        click(dialog, R.id.v_btn_yes);
        assertEquals(activity.getPackageName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        InputDialog missing = show(new InputDialog(activity, activity, "no.such.app"));
        ShadowLooper.idleMainLooper();
        assertFalse(missing.isShowing());
    }

    @Test
    public void scanStartsOnYes() {
        int[] scans = {0};
        InputDialog yes = show(new InputDialog(activity, activity, (app.screen.ScanScreen) () -> scans[0]++));
        click(yes, R.id.v_btn_yes);
        assertEquals(1, scans[0]);
    }

    @Test
    public void fileSearchTogglesWhatIsSearchedAndFilters() {
        List<String> got = new ArrayList<>();
        handlers.FileListPresenter presenter = new handlers.FileListPresenter() {
            @Override
            public void filter(boolean deep, String keyword, ArrayList list) {
                got.add(keyword + list);
            }

            @Override
            public void applyInput(String text) {
            }
        };
        InputDialog dialog = show(new InputDialog(activity, activity, new handlers.TaskHolder(presenter, 0, new ArrayList<>(List.of("a.txt")))));
        assertTrue(StorageManager.state.searchFiles);
        click(dialog, R.id.v_check_file);
        assertFalse(StorageManager.state.searchFiles);
        put(dialog, R.id.v_edit, "a");
        click(dialog, R.id.v_btn);
        assertEquals(List.of("a[a.txt]"), got);
    }

    @Test
    public void adbPortIsRangeCheckedAndApplied() {
        TextView portView = new TextView(activity);
        InputDialog dialog = show(new InputDialog(activity, activity, new AppManageActionHandler(portView)));
        assertEquals("5555", ((TextView) dialog.findViewById(R.id.v_edit_port)).getText().toString());
        put(dialog, R.id.v_edit_port, "6000");
        click(dialog, R.id.v_btn_yes);
        assertEquals("端口：6000", portView.getText().toString());
        assertEquals(6000, new AppConfig(activity).adbPort);
    }

    @Test
    public void shellPasswordFallsBackToTheDefaultAndConnects() {
        boolean[] connected = {false};
        app.adb.ShellHolder.config.password = "";
        AppConfig.instance.defaultShellPassword = "0000";
        InputDialog dialog = show(new InputDialog(activity, activity, new handlers.UsbConnectRequest((handlers.UsbConnector) (d, i, on) -> connected[0] = on, null, null, true)));
        assertEquals("0000", ((TextView) dialog.findViewById(R.id.v_edit)).getText().toString());
        put(dialog, R.id.v_edit, "1234");
        click(dialog, R.id.v_btn_yes);
        assertEquals("1234", app.adb.ShellHolder.config.password);
        assertTrue(connected[0]);
    }

    @Test
    public void vinDigitIsStoredFromTheNezhaScreen() {
        ActivityNezha nezha = Robolectric.buildActivity(ActivityNezha.class).setup().get();
        nezha.adapter.onItemClickListener.onItemClick(nezha.adapter, null, 0);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        put(dialog, R.id.v_edit, " 7 ");
        click(dialog, R.id.v_btn_yes);
        assertEquals("7", new AppConfig(nezha).nezhaVin);
        assertEquals(R.drawable.tp_check1, nezha.adapter.getItem(0).iconRes);
    }

    @Test
    public void unzipPasswordGoesToThePendingKey() {
        List<String> got = new ArrayList<>();
        handlers.SettingsEditor editor = (key, value) -> got.add(key + "=" + value);
        InputDialog dialog = show(new InputDialog(activity, new handlers.InputRequest(0, new handlers.PendingEdit(editor, "zipPwd"))));
        assertEquals("输入解压密码", ((TextView) dialog.findViewById(R.id.v_title)).getText().toString());
        put(dialog, R.id.v_edit, "1234");
        click(dialog, R.id.v_btn_one);
        assertEquals(List.of("zipPwd=1234"), got);
        assertFalse(dialog.isShowing());
    }
}
