/*
 * Drives the TTS step editor and D-pad focus movement under Robolectric, on an ActivityDebugLogcat
 * host. The TTS test registers two fake TTS services with the shadow package manager so that the
 * engine picker has rows. It opens the editor from a mapping's step through
 * BroadcastEditDialogTest.editStep, fills in the fields and confirms. It then reads the saved step
 * back from the mapping adapter. The focus test turns touch mode off before showing the dialogs,
 * presses D-pad keys and checks which view holds the focus after each press.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.media.AudioManager;
import android.view.*;
import android.widget.SeekBar;
import androidx.test.platform.app.InstrumentationRegistry;
import app.Robo;
import com.google.gson.JsonObject;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.yunpantv.app.R;
import java.util.*;
import org.junit.Test;

/** The TTS editor, FocusNavKeyListener and KeyNavListener. */
public class KeyEditorsTest extends Robo {

    /**
     * JUnit builds a new instance for each test, so every test gets a freshly started activity to
     * show its dialogs on.
     */
    private final ActivityDebugLogcat a = start(ActivityDebugLogcat.class);

    /**
     * Only a key-down is dispatched; the assertions after each press show that the focus moves on
     * it alone.
     */
    private static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void ttsEditorSavesTheTtsAction() throws Exception {
        // Each name becomes a ResolveInfo for the TTS_SERVICE intent with FLAG_SYSTEM set, so the
        // engine picker lists two rows and index 1 is the second one.
        for (String name : new String[]{"tts.engine", "tts.other"}) {
            ResolveInfo engine = new ResolveInfo();
            engine.serviceInfo = new ServiceInfo();
            engine.serviceInfo.packageName = name;
            engine.serviceInfo.name = name + ".Service";
            engine.serviceInfo.applicationInfo = new ApplicationInfo();
            engine.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.TTS_SERVICE"), engine);
        }
        // Opened by the 编辑此操作 of a mapping's TTS step; the result replaces the step.
        BroadcastEditDialog mapping = BroadcastEditDialogTest.editStep("{\"name\":\"TTS播报：旧\",\"gnType\":416}");
        KeyMapEditDialog dialog = latest();
        // The padding spaces check that the saved name is built from the trimmed text.
        put(dialog, R.id.v_edit_tts, " 前方路口 ");

        // The volume picker: row 4 is the media stream; the bar then spans that stream's maximum.
        click(dialog, R.id.v_type_vol);
        tap(latest(), 4);
        // The expected value comes from the shadow AudioManager's maximum for the same stream, not
        // from a fixed number, so the check holds whatever maximum the shadow reports.
        assertEquals(a.getSystemService(AudioManager.class).getStreamMaxVolume(3), ((SeekBar) view(dialog, R.id.v_seek_vol)).getMax());

        // The engine picked second is the one saved.
        click(dialog, R.id.v_engine);
        tap(latest(), 1);
        // The name is read from the dialog's own list after the tap, so the expectation follows
        // whatever order the dialog listed the engines in.
        String engine = dialog.engines.get(1).name;

        click(dialog, R.id.v_btn_yes);
        // The confirmed edit is still found at index 0 of the mapping's adapter.
        JsonObject action = mapping.mappingAdapter.getItem(0);
        // The gnType of the old step carries over unchanged; only the text after the prefix
        // changes in the name.
        assertEquals(416, action.get("gnType").getAsInt());
        assertEquals("TTS播报：前方路口", action.get("name").getAsString());
        // The stream picked at row 4 is stored as its stream number, the same 3 that the maximum
        // above was read for.
        assertEquals(3, action.get("volumeType").getAsInt());
        assertEquals(engine, action.get("ttsEngine").getAsString());
        // Normal speed, as the runner reads the rate (rate / 50).
        assertEquals(50, action.get("ttsSpeechRate").getAsInt());
    }

    @Test
    public void dpadKeysMoveFocusBetweenRows() {
        // A remote control: no touch mode, so plain focusable rows take the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MediaControlDialog media = new MediaControlDialog(a, a);
        media.show();
        idle();
        media.topRow.requestFocus();
        press(media.topRow, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(media.secondRow.isFocused());
        press(media.secondRow, KeyEvent.KEYCODE_DPAD_DOWN);
        // The press on thirdRow has no assertion of its own, so the chain down to bottomRow is
        // checked only at its end.
        press(media.thirdRow, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(media.bottomRow.isFocused());
        press(media.bottomRow, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(media.thirdRow.isFocused());

        FocusNavHost inputs = new FocusNavHost(a, a);
        inputs.show();
        idle();
        // DPAD_DOWN from the fourth input must land on actionButton and then on bottomView.
        inputs.fourthInput.requestFocus();
        press(inputs.fourthInput, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(inputs.actionButton.isFocused());
        press(inputs.actionButton, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(inputs.bottomView.isFocused());
    }
}
