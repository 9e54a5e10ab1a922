/*
 * Exercises several SettingsClickListener paths, each from the screen or dialog that hosts it. The
 * paths are the Nezha VIN input, the float-button switch, the whitelist field, a value dialog with
 * a percent flag, and folder creation through a rename host. Each test drives the host's views and
 * then reads back the stored config, the saved JSON file, the sent action or the created
 * directory. Refused input is also checked, to show that it leaves the stored value untouched and
 * the dialog open.
 */
package app.ui;

import static org.junit.Assert.*;

import app.Robo;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.ui.*;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;
import common.AudioFileItem;
import java.io.File;
import java.util.*;
import org.junit.Test;

/** SettingsClickListener cases, each from its host; case 14 is InputDialog type 10. */
public class SettingsClickListenerTest extends Robo {

    @Test
    public void vinInputStoresDigitAndMarksRow() {
        ActivityNezha screen = start(ActivityNezha.class);
        assertEquals(R.drawable.tp_check2, screen.adapter.getItem(0).iconRes);
        tap(screen, 0);
        InputDialog input = latest();
        // Two characters are refused and nothing is stored.
        put(input, R.id.v_edit, "78");
        click(input, R.id.v_btn_yes);
        assertEquals("", AppConfig.instance.nezhaVin);
        assertTrue(input.isShowing());
        // The padding is trimmed before the length check, so " 7 " passes and is stored as "7".
        put(input, R.id.v_edit, " 7 ");
        click(input, R.id.v_btn_yes);
        // A new AppConfig is built from the screen, so the value is shown to be persisted and not
        // only held in the shared instance.
        assertEquals("7", new AppConfig(screen).nezhaVin);
        // The row's icon changes from tp_check2 to tp_check1 once a value is stored.
        assertEquals(R.drawable.tp_check1, screen.adapter.getItem(0).iconRes);
        assertFalse(input.isShowing());
    }

    @Test
    public void floatButtonSwitchIsSaved() {
        ActivityFloatButton screen = start(ActivityFloatButton.class);
        click(screen, R.id.v_btn_check);
        assertTrue(app.helper.JsonFiles.readFloatButton(screen).get("isOpen").getAsBoolean());
    }

    @Test
    public void whitelistAddsTypedPackage() {
        ActivityOuShangWhitelist screen = start(ActivityOuShangWhitelist.class);
        // A name without a dot is refused, and nothing is saved.
        put(screen, R.id.v_edit, "nodot");
        click(screen, R.id.v_btn_yes);
        assertEquals("", AppConfig.instance.ouShangWhitelist);
        put(screen, R.id.v_edit, "com.demo.map");
        click(screen, R.id.v_btn_yes);
        // The list refresh lands after the click returns, so the test polls for the new row.
        await(() -> screen.adapter.getItemCount() == 1);
        assertEquals("com.demo.map", AppConfig.instance.ouShangWhitelist);
        assertEquals("com.demo.map", screen.adapter.getItem(0));
    }

    @Test
    public void valueDialogSendsActionWithPercentFlag() {
        ActivityNezha screen = start(ActivityNezha.class);
        List<JsonObject> sent = new ArrayList<>();
        // The ItemConfig numbers 2, 1 and 30 are passed as given; sent::add collects each action
        // the dialog sends.
        CheckableHost dialog = new CheckableHost(screen, screen, new ItemConfig(2, 1, 30, "音量", sent::add));
        dialog.show();
        // Clicking the row sets checked, which the sent action carries as isBfb true.
        click(dialog, R.id.v_row_check);
        assertTrue(dialog.checked);
        put(dialog, R.id.v_edit, "5");
        click(dialog, R.id.v_btn_yes);
        // The action's name joins the label and the typed value with a full-width colon.
        assertEquals("音量：5", sent.get(0).get("name").getAsString());
        assertTrue(sent.get(0).get("isBfb").getAsBoolean());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameDialogCreatesFolder() {
        ActivityNezha screen = start(ActivityNezha.class);
        File dir = screen.getCacheDir();
        // With the last argument 1, the dialog creates a folder named by the typed text inside the
        // item's directory.
        RenameHost dialog = new RenameHost(screen, screen, new AudioFileItem(dir), 1);
        dialog.show();
        put(dialog, R.id.v_edit, "新目录");
        click(dialog, R.id.v_btn_yes);
        // The dialog closes after the click returns, so the test waits for that before checking
        // the directory.
        await(() -> !dialog.isShowing());
        assertTrue(new File(dir, "新目录").isDirectory());
    }
}
