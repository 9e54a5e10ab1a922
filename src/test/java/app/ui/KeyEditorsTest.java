package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** J21 (TTS editor) and J28 (FocusNavKeyListener, KeyNavListener). */
@RunWith(RobolectricTestRunner.class)
public class KeyEditorsTest {

    private final ActivityDebugLogcat activity = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();

    private static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void ttsEditorSavesTheTtsAction() {
        // One TTS engine installed.
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "tts.engine";
        engine.serviceInfo.name = "tts.engine.Service";
        engine.serviceInfo.applicationInfo = new ApplicationInfo();
        engine.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.TTS_SERVICE"), engine);
        List<JsonObject> saved = new ArrayList<>();
        KeyMapEditDialog dialog = new KeyMapEditDialog(activity, activity, new KeyActionCallback(saved::add, 7));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.v_edit_tts)).setText(" 前方路口 ");

        // The volume picker: row 4 is the media stream; the bar then spans that stream's maximum.
        dialog.findViewById(R.id.v_type_vol).performClick();
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = menu.findViewById(R.id.v_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getLayoutManager().findViewByPosition(4).performClick();
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        SeekBar bar = dialog.findViewById(R.id.v_seek_vol);
        assertEquals(audio.getStreamMaxVolume(3), bar.getMax());

        dialog.findViewById(R.id.v_btn_yes).performClick();
        JsonObject action = saved.get(0);
        assertEquals(416, action.get("gnType").getAsInt());
        assertEquals("TTS播报：前方路口", action.get("name").getAsString());
        assertEquals(3, action.get("volumeType").getAsInt());
        assertEquals("tts.engine", action.get("ttsEngine").getAsString());
    }

    @Test
    public void dpadKeysMoveFocusBetweenRows() {
        // A remote control: no touch mode, so plain focusable rows take the focus.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MediaControlDialog media = new MediaControlDialog(activity, activity);
        media.show();
        ShadowLooper.idleMainLooper();
        media.topRow.requestFocus();
        press(media.topRow, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(media.secondRow.isFocused());
        press(media.secondRow, KeyEvent.KEYCODE_DPAD_DOWN);
        press(media.thirdRow, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(media.bottomRow.isFocused());
        press(media.bottomRow, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(media.thirdRow.isFocused());

        FocusNavHost inputs = new FocusNavHost(activity, activity);
        inputs.show();
        ShadowLooper.idleMainLooper();
        inputs.fourthInput.requestFocus();
        press(inputs.fourthInput, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(inputs.actionButton.isFocused());
        press(inputs.actionButton, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(inputs.bottomView.isFocused());
    }
}
