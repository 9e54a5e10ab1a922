package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.weltatro.appmanage.ui.ActivityAppsTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import a7.PathRequestState;

import com.weltatro.appmanage.bean.WpPathBean;
import com.yunpantv.app.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoveToDirDialogTest {

    static List<String> names(List<WpPathBean> beans) {
        return beans.stream().map(bean -> bean.name).toList();
    }

    @Test
    public void browsesLocalFoldersCreatesAndConfirms() throws Exception {
        File root = Files.createTempDirectory("move").toFile();
        new File(root, "a/a1").mkdirs();
        new File(root, "b").mkdirs();
        new File(root, "f.txt").createNewFile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[1];
        MoveToDirDialog dialog = new MoveToDirDialog(activity, activity,
                new PathRequestState(1, root.getPath(), "根目录"), path -> picked[0] = path);
        dialog.show();
        // TaskObserver kind 24 keeps the folders only.
        await(() -> names(dialog.adapter.items).equals(List.of("a", "b")));

        dialog.adapter.onItemClickListener.onItemClick(dialog.adapter, null, 0);
        await(() -> names(dialog.adapter.items).equals(List.of("a1")));
        assertEquals(2, dialog.pathAdapter.a());
        dialog.onBackPressed();
        await(() -> names(dialog.adapter.items).equals(List.of("a", "b")));
        assertEquals(1, dialog.pathAdapter.a());

        dialog.findViewById(R.id.v_btn_new).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("c");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> names(dialog.adapter.items).equals(List.of("a", "b", "c")));
        assertTrue(new File(root, "c").isDirectory());

        dialog.findViewById(R.id.v_btn_yes).performClick();
        assertEquals(root.getPath(), picked[0]);
        assertFalse(dialog.isShowing());
    }
}
