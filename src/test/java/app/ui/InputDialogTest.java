/*
 * Builds InputDialog with different hosts and callbacks and drives it through the shared field d.
 * put types paired id/text values, click also runs idle so posted work completes, and pick opens a
 * number menu and selects by index through its listener. Confirmed records land in results, and
 * name reads the name field of a result.
 */
package app.ui;

import static org.junit.Assert.*;

import android.content.*;
import android.widget.*;
import app.Robo;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.*;
import com.yunpantv.app.R;
import java.util.*;
import org.junit.Test;
import org.robolectric.shadows.*;
import toast.FloatToastManager;

/** Each InputDialog type opens on its layout and its confirm acts on the input (type 10: SettingsClickListenerTest; 11-14: FileManagerPageTest). */
public class InputDialogTest extends Robo {

    private final ActivityDebugLogcat a = start(ActivityDebugLogcat.class);
    private final List<JsonObject> results = new ArrayList<>();
    private final List<String> got = new ArrayList<>();
    /**
     * Set by show; every helper acts on the most recently shown dialog.
     */
    private InputDialog d;

    private void show(InputDialog dialog) {
        (d = dialog).show();
    }

    /** Types each text into its view: id, text, id, text... */
    private void put(Object... idText) {
        // Arguments must alternate an Integer id and a String text; an odd count fails on the
        // missing text.
        for (int i = 0; i < idText.length; i += 2) put(d, (Integer) idText[i], (String) idText[i + 1]);
    }

    private void click(int id) {
        click(d, id);
        idle();
    }

    private String name(int i) {
        return results.get(i).get("name").getAsString();
    }

    /** Clicks id, then picks a row of the picker it opened. */
    private void pick(int id, int index) {
        click(id);
        ((MenuDialog) latest()).listener.onSelect(index);
    }

    @Test
    public void settingsPutAndSwitchCheckTypesThenHandTheRecordOn() {
        show(new InputDialog(a, a, new SettingsPutHost(new JsonObject(), "设置", results::add)));
        put(R.id.v_zhk1_name, "Secure", R.id.v_zhk2_name, "int", R.id.v_edit_key, "screen_off_timeout", R.id.v_edit_value, "abc");
        click(R.id.v_btn_yes);
        // abc is not an int, so confirming adds no record.
        assertTrue(results.isEmpty());
        put(R.id.v_edit_value, "60000");
        click(R.id.v_btn_yes);
        // The namespace Secure is lowered to secure in the name; the key and value follow.
        assertEquals("设置：settings put secure screen_off_timeout 60000", name(0));
        assertFalse(d.isShowing());

        show(new InputDialog(a, a, new SettingsSwitchHost(new JsonObject(), "开关", results::add)));
        put(R.id.v_zhk1_name, "Global", R.id.v_zhk2_name, "int", R.id.v_edit_key, "adb_enabled", R.id.v_edit_value, "1",
                R.id.v_edit_value_if, "1", R.id.v_edit_value_else, "0");
        click(R.id.v_btn_yes);
        assertEquals("开关：settings global adb_enabled 1 ⇄ 0", name(1));
    }

    @Test
    public void timeWindowIsPickedFromNumberLists() {
        show(new InputDialog(a, a, new APKDownloaderMenuHost(new JsonObject(), "时段", results::add)));
        pick(R.id.v_start_h, 8);
        pick(R.id.v_start_m, 30);
        pick(R.id.v_end_h, 17);
        pick(R.id.v_end_m, 0);
        click(R.id.v_btn_yes);
        // Each list index equals its value, and single digits are zero-padded: 8 and 30 give
        // 08:30.
        assertEquals("时段：08:30-17:00", name(0));
    }

    @Test
    public void windowToastSavesWithAutoTimeAndPreviews() {
        show(new InputDialog(a, a, new WindowToastHost(new JsonObject(), "消息", results::add)));
        // The time starts at 0 (自动), so a message alone previews.
        put(R.id.v_content, "你好");
        click(R.id.v_btn2);
        // The preview registers under key 607 in FloatToastManager.shown.
        assertTrue(FloatToastManager.shown.containsKey("607"));
        put(R.id.v_time, "");
        click(R.id.v_btn2);
        click(R.id.v_btn1);
        // An empty time is refused with a toast and the dialog stays open; 40 seconds is refused
        // as well.
        assertEquals("请输入显示的秒数", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        put(R.id.v_time, "40");
        click(R.id.v_btn1);
        assertEquals("疯啦？要显示这么久？", ShadowToast.getTextOfLatestToast());
        put(R.id.v_time, "0");
        ((SeekBar) d.findViewById(R.id.v_seek_size)).setProgress(30);
        click(R.id.v_btn1);
        assertEquals("消息：你好", name(0));
        // Time 0 (auto) is saved as 2000, and saving closes the preview.
        assertEquals(2000, results.get(0).get("time").getAsInt());
        assertFalse(FloatToastManager.shown.containsKey("607"));
    }

    @Test
    public void timeInputTakesAPresetNumber() {
        int[] got = {0};
        show(new InputDialog(a, a, (NumberCallback) n -> got[0] = n));
        // Row 20 of the preset menu holds 3000, which fills the edit box and is passed on as a
        // number.
        pick(R.id.v_btn_select, 20);
        assertEquals("3000", text(d, R.id.v_edit));
        click(R.id.v_btn_yes);
        assertEquals(3000, got[0]);
    }

    @Test
    public void shellPasswordFallsBackToTheDefaultAndConnects() {
        boolean[] on = {false};
        app.adb.ShellHolder.config.password = "";
        AppConfig.instance.defaultShellPassword = "0000";
        show(new InputDialog(a, a, new handlers.UsbConnectRequest((handlers.UsbConnector) (x, i, b) -> on[0] = b, null, null, true)));
        // An empty stored password makes the box show the default.
        assertEquals("0000", text(d, R.id.v_edit));
        put(R.id.v_edit, "1234");
        click(R.id.v_btn_yes);
        assertEquals("1234", app.adb.ShellHolder.config.password);
        // Confirming stores the typed password and calls the connector with true.
        assertTrue(on[0]);
    }
}
