/*
 * Drives ActivityKeyMapEvent and its BroadcastEditDialog, with KeyMapEvent.json in the app's files
 * directory as the store both read. Saving writes a mapping there and broadcasts an update,
 * reopening reads it back, and delete removes it. editStep is shared with other tests to reach a
 * stored step's own editor.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import app.Robo;
import com.google.gson.*;
import com.weltatro.appmanage.ui.ActivityKeyMapEvent;
import com.yunpantv.app.R;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A broadcast mapping is made with a condition and a picked function, saved, reloaded and deleted. */
public class BroadcastEditDialogTest extends Robo {

    private static JsonArray stored(ActivityKeyMapEvent screen) throws Exception {
        // Parses the whole file on each call, so it reflects the latest save or delete.
        return JsonParser.parseString(Files.readString(new File(screen.getFilesDir(), "KeyMapEvent.json").toPath())).getAsJsonObject().getAsJsonArray("keys");
    }

    /** Through 按键映射, a stored mapping with this one step: its row, then the step's 编辑此操作 (its editor is latest()). */
    static BroadcastEditDialog editStep(String step) throws Exception {
        // Written before the screen starts, so it loads this one mapping with event type 401 and
        // step as the only entry of click; step must be a JSON object.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "KeyMapEvent.json").toPath(),
                "{\"keys\":[{\"name\":\"m\",\"event\":{\"type\":401,\"action\":\"a\",\"extras\":[]},\"click\":[" + step + "]}]}");
        tap(start(ActivityKeyMapEvent.class), 0);
        BroadcastEditDialog dialog = latest();
        // Step row 0 opens a menu; idle lets it show, and its row 0 opens the step editor.
        tap(dialog, 0);
        idle();
        tap(latest(), 0);
        return dialog;
    }

    @Test
    public void newMappingIsSavedListedAndDeleted() throws Exception {
        ActivityKeyMapEvent screen = start(ActivityKeyMapEvent.class);
        click(screen, R.id.v_btn_add);
        BroadcastEditDialog dialog = latest();
        put(dialog, R.id.v_edit_action, "a.b");
        click(dialog, R.id.v_btn_add_cond);
        View cond = row(dialog, R.id.v_list_cond, 0);
        put(cond, R.id.v_edit_name, "k");
        put(cond, R.id.v_edit_value, "v");

        // "添加操作" opens the function list; "延时" (code 100) asks its length, then is a step.
        click(dialog, R.id.v_btn_add);
        // Row 1 of the function list asks for 300 before it becomes the single step.
        tap(latest(), 1);
        put(latest(), R.id.v_edit, "300");
        click(latest(), R.id.v_btn_yes);
        assertEquals(1, dialog.mappingAdapter.size());

        click(dialog, R.id.v_btn_save);
        JsonObject mapping = stored(screen).get(0).getAsJsonObject();
        // The name joins the action and each condition as key=value: a.b with k and v gives this
        // text.
        assertEquals("接收广播 a.b,k=v", mapping.get("name").getAsString());
        assertEquals(401, mapping.getAsJsonObject("event").get("type").getAsInt());
        assertEquals(100, mapping.getAsJsonArray("click").get(0).getAsJsonObject().get("gnType").getAsInt());
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        // The update broadcast is the last one sent: the package name plus .UP_KEYMAP_EVENT.
        assertEquals(screen.getPackageName() + ".UP_KEYMAP_EVENT", sent.get(sent.size() - 1).getAction());
        assertEquals(1, screen.eventAdapter.size());

        // The listed row opens the stored mapping; delete removes it from the file and the list.
        tap(screen, 0);
        BroadcastEditDialog edit = latest();
        assertEquals("a.b", text(edit, R.id.v_edit_action));
        click(edit, R.id.v_btn_delete);
        assertTrue(stored(screen).isEmpty());
        assertEquals(0, screen.eventAdapter.size());
    }
}
