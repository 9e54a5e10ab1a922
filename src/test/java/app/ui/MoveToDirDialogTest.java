package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.widget.EditText;
import a7.PathRequestState;
import app.Robo;
import com.yunpantv.app.R;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J24: browse local folders, go in and back, make a folder, confirm. */
public class MoveToDirDialogTest extends Robo {

    @Test
    public void browsesLocalFoldersCreatesAndConfirms() throws Exception {
        File root = Files.createTempDirectory("move").toFile();
        new File(root, "a/a1").mkdirs();
        new File(root, "b").mkdirs();
        new File(root, "f.txt").createNewFile();
        Activity a = start(Activity.class);
        String[] picked = new String[1];
        MoveToDirDialog dialog = new MoveToDirDialog(a, a, new PathRequestState(1, root.getPath(), "根目录"), path -> picked[0] = path);
        dialog.show();
        // TaskObserver kind 24 keeps the folders only.
        await(() -> names(dialog).equals(List.of("a", "b")));
        choose(dialog.adapter, 0);
        await(() -> names(dialog).equals(List.of("a1")));
        assertEquals(2, dialog.pathAdapter.a());
        dialog.onBackPressed();
        await(() -> names(dialog).equals(List.of("a", "b")));
        assertEquals(1, dialog.pathAdapter.a());

        click(dialog, R.id.v_btn_new);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("c");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> names(dialog).equals(List.of("a", "b", "c")));
        assertTrue(new File(root, "c").isDirectory());
        click(dialog, R.id.v_btn_yes);
        assertEquals(root.getPath(), picked[0]);
        assertFalse(dialog.isShowing());
    }

    private static List<String> names(MoveToDirDialog dialog) {
        return dialog.adapter.items.stream().map(bean -> bean.name).toList();
    }
}
