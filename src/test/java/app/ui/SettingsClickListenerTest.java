package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.ui.ActivityFloatButton;
import com.weltatro.appmanage.ui.ActivityNezha;
import com.weltatro.appmanage.ui.ActivityOuShangWhitelist;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import common.AudioFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsClickListenerTest {

    @Test
    public void vinInputStoresDigitAndMarksRow() {
        ActivityNezha screen = Robolectric.buildActivity(ActivityNezha.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.v_list);
        assertEquals(R.drawable.tp_check2, screen.adapter.getItem(0).iconRes);
        list.getLayoutManager().findViewByPosition(0).performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.v_edit);
        // Two characters are refused and nothing is stored (case 14).
        edit.setText("78");
        input.findViewById(R.id.v_btn_yes).performClick();
        assertEquals("", AppConfig.instance.nezhaVin);
        assertTrue(input.isShowing());
        edit.setText(" 7 ");
        input.findViewById(R.id.v_btn_yes).performClick();
        assertEquals("7", AppConfig.instance.nezhaVin);
        assertEquals(R.drawable.tp_check1, screen.adapter.getItem(0).iconRes);
        assertFalse(input.isShowing());
    }

    @Test
    public void floatButtonSwitchIsSaved() {
        ActivityFloatButton screen = Robolectric.buildActivity(ActivityFloatButton.class).setup().get();
        screen.findViewById(R.id.v_btn_check).performClick();
        JsonObject saved = android.support.v4.media.session.a_2.o(screen);
        assertTrue(saved.get("isOpen").getAsBoolean());
    }

    @Test
    public void whitelistAddsTypedPackage() {
        ActivityOuShangWhitelist screen = Robolectric.buildActivity(ActivityOuShangWhitelist.class).setup().get();
        EditText edit = screen.findViewById(R.id.v_edit);
        edit.setText("nodot");
        screen.findViewById(R.id.v_btn_yes).performClick();
        assertEquals("", AppConfig.instance.ouShangWhitelist);
        edit.setText("com.demo.map");
        screen.findViewById(R.id.v_btn_yes).performClick();
        waitFor(() -> screen.adapter.getItemCount() == 1);
        assertEquals("com.demo.map", AppConfig.instance.ouShangWhitelist);
        assertEquals("com.demo.map", screen.adapter.getItem(0));
    }

    @Test
    public void valueDialogSendsActionWithPercentFlag() {
        ActivityNezha screen = Robolectric.buildActivity(ActivityNezha.class).setup().get();
        List<JsonObject> sent = new ArrayList<>();
        CheckableHost dialog = new CheckableHost(screen, screen, new ItemConfig(2, 1, 30, "音量", sent::add));
        dialog.show();
        dialog.findViewById(R.id.v_row_check).performClick();
        assertTrue(dialog.checked);
        ((EditText) dialog.findViewById(R.id.v_edit)).setText("5");
        dialog.findViewById(R.id.v_btn_yes).performClick();
        assertEquals("音量：5", sent.get(0).get("name").getAsString());
        assertTrue(sent.get(0).get("isBfb").getAsBoolean());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameDialogCreatesFolder() {
        ActivityNezha screen = Robolectric.buildActivity(ActivityNezha.class).setup().get();
        File dir = screen.getCacheDir();
        RenameHost dialog = new RenameHost(screen, screen, new AudioFileItem(dir), 1);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.v_edit)).setText("新目录");
        dialog.findViewById(R.id.v_btn_yes).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(new File(dir, "新目录").isDirectory());
    }

    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
