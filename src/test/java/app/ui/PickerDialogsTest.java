package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.bean.ShortcutCmdBean;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J25: the pickers open, list their rows and hand the pick on. */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

    private final ActivityDebugLogcat activity = Robolectric.buildActivity(ActivityDebugLogcat.class).setup().get();

    private static View row(BaseDialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.v_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void intentFlagsDialogComputesTheCheckedFlags() {
        int[] got = {-1};
        IntentFlagsDialog dialog = new IntentFlagsDialog(activity, activity, 0x10008000, flags -> got[0] = flags);
        dialog.show();
        // NEW_TASK off, CLEAR_TOP on, then confirm.
        row(dialog, 0).performClick();
        row(dialog, 2).performClick();
        dialog.findViewById(R.id.v_btn_yes).performClick();
        assertEquals(0x8000 | 0x4000000, got[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cmdListDialogExportsAndPicks() throws Exception {
        ArrayList<ShortcutCmdBean> cmds = new ArrayList<>();
        cmds.add(new ShortcutCmdBean("重启", "reboot"));
        cmds.add(new ShortcutCmdBean("列出", "ls /sdcard"));
        List<String> picked = new ArrayList<>();
        CmdListDialog dialog = new CmdListDialog(activity, activity, cmds, cmd -> picked.add(cmd.cmd));
        dialog.show();
        dialog.findViewById(R.id.v_title).performClick();
        String dir = StorageManager.state.getSdPath();
        if (dir.isEmpty()) dir = activity.getFilesDir().getParentFile().getPath();
        List<String> lines = Files.readAllLines(new File(dir, "快捷指令.txt").toPath());
        assertEquals("重启：reboot", lines.get(0));
        assertEquals("列出：ls /sdcard", lines.get(1));
        row(dialog, 1).performClick();
        assertEquals(List.of("ls /sdcard"), picked);
    }

    @Test
    public void menuDialogHandsThePickOn() {
        int[] got = {-1};
        MenuDialog dialog = new MenuDialog(activity, activity, List.of("甲", "乙", "丙"), i -> got[0] = i);
        dialog.show();
        ShadowLooper.idleMainLooper();
        row(dialog, 2).performClick();
        assertEquals(2, got[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void installerSelectDialogStartsThePickedInstaller() {
        ArrayList<Intent> installers = new ArrayList<>();
        installers.add(new Intent(Intent.ACTION_VIEW).setPackage("a.installer"));
        installers.add(new Intent(Intent.ACTION_VIEW).setPackage("b.installer"));
        InstallerSelectDialog dialog = new InstallerSelectDialog(activity, activity, installers);
        dialog.show();
        row(dialog, 1).performClick();
        assertEquals("b.installer", shadowOf(activity).getNextStartedActivity().getPackage());
    }
    @Test
    public void dualScreenDialogShowsTheTextOnThePickedScreen() {
        ShadowDisplayManager.addDisplay("w400dp-h300dp");
        DualScreenDialog dialog = new DualScreenDialog(activity, activity, "你好");
        dialog.show();
        row(dialog, 0).performClick();
        assertTrue(dialog.presentation.isShowing());
        ViewGroup content = dialog.presentation.findViewById(android.R.id.content);
        TextView shown = (TextView) content.getChildAt(0);
        assertEquals("你好", shown.getText().toString());
    }
}
