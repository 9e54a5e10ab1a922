package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltatro.appmanage.ui.ActivityKeyMapEvent;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** J22 + J23: a broadcast mapping is made with a condition and a picked function, saved, reloaded and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastEditDialogTest {

    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static JsonObject stored(ActivityKeyMapEvent screen) throws Exception {
        File file = new File(screen.getFilesDir(), "KeyMapEvent.json");
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonObject();
    }

    @Test
    public void newMappingIsSavedListedAndDeleted() throws Exception {
        ActivityKeyMapEvent screen = Robolectric.buildActivity(ActivityKeyMapEvent.class).setup().get();
        screen.findViewById(R.id.v_btn_add).performClick();
        BroadcastEditDialog dialog = (BroadcastEditDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.v_edit_action)).setText("a.b");
        dialog.findViewById(R.id.v_btn_add_cond).performClick();
        View cond = row(root, R.id.v_list_cond, 0);
        ((EditText) cond.findViewById(R.id.v_edit_name)).setText("k");
        ((EditText) cond.findViewById(R.id.v_edit_value)).setText("v");

        // "添加操作" opens the function list; picking "延时" (code 100) adds it as a step.
        dialog.findViewById(R.id.v_btn_add).performClick();
        KeyMapFunctionDialog functions = (KeyMapFunctionDialog) ShadowDialog.getLatestDialog();
        row(functions.getWindow().getDecorView(), R.id.v_list, 1).performClick();
        assertEquals(1, dialog.mappingAdapter.a());

        dialog.findViewById(R.id.v_btn_save).performClick();
        JsonObject mapping = stored(screen).getAsJsonArray("keys").get(0).getAsJsonObject();
        assertEquals("接收广播 a.b,k=v", mapping.get("name").getAsString());
        assertEquals(401, mapping.getAsJsonObject("event").get("type").getAsInt());
        assertEquals(100, mapping.getAsJsonArray("click").get(0).getAsJsonObject().get("gnType").getAsInt());
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        assertEquals(screen.getPackageName() + ".UP_KEYMAP_EVENT", sent.get(sent.size() - 1).getAction());
        assertEquals(1, screen.eventAdapter.a());

        // The listed row opens the stored mapping; delete removes it from the file and the list.
        row(screen.getWindow().getDecorView(), R.id.v_list, 0).performClick();
        BroadcastEditDialog edit = (BroadcastEditDialog) ShadowDialog.getLatestDialog();
        assertEquals("a.b", ((EditText) edit.findViewById(R.id.v_edit_action)).getText().toString());
        edit.findViewById(R.id.v_btn_delete).performClick();
        assertTrue(stored(screen).getAsJsonArray("keys").isEmpty());
        assertEquals(0, screen.eventAdapter.a());
    }
}
