/*
 * Opens three pickers and checks what they hand on. The first reaches the intent-flags dialog
 * through the boot-task add flow, first picking an app and then one of its activities. The second
 * shows the shortcut command list, exports it to a text file and picks a row. The third is a plain
 * menu that passes on the tapped index. Each test taps rows, then checks what the host or callback
 * received and that the dialog closed.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.Robo;
import com.weltatro.appmanage.bean.ShortcutCmdBean;
import com.weltatro.appmanage.ui.ActivityBootStartTask;
import com.weltatro.appmanage.ui.ActivityDebugLogcat;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;

/** The pickers open, list their rows and hand the pick on. */
public class PickerDialogsTest extends Robo {

    private final ActivityDebugLogcat a = start(ActivityDebugLogcat.class);

    @Test
    public void intentFlagsDialogComputesTheCheckedFlags() {
        // 开机任务's 打开页面: the app, one of its activities, then its flags (NEW_TASK at first).
        ioNow();
        ActivityBootStartTask boot = start(ActivityBootStartTask.class);
        click(boot, R.id.v_btn_add);
        idle();
        // Row 8 is taken by position, so a change in the order of the function list changes what
        // this test opens.
        tap(latest(), 8);
        SelectDialog apps = latest();
        idle();
        // Scans every row and chooses the one whose pack is this app, so that its own activities
        // fill the next list.
        for (int i = 0; i < apps.list.getItemCount(); i++) {
            if (apps.list.getItem(i).pack.equals(boot.getPackageName())) choose(apps.list, i);
        }
        idle();
        // Row 0 is the first activity of this app; str1 is therefore checked only for the package
        // prefix, not for the class.
        tap(latest(), 0);
        IntentFlagsDialog dialog = latest();
        // NEW_TASK off, CLEAR_TOP on, then confirm.
        tap(dialog, 0);
        // Row 0 clears the NEW_TASK that starts checked, and row 2 sets CLEAR_TOP, so int1 holds
        // the CLEAR_TOP bit alone, 0x4000000.
        tap(dialog, 2);
        click(dialog, R.id.v_btn_yes);
        assertEquals(0x4000000, boot.taskList.get(0).getAsJsonObject().get("int1").getAsInt());
        assertTrue(boot.taskList.get(0).getAsJsonObject().get("str1").getAsString().startsWith(boot.getPackageName() + "/"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cmdListDialogExportsAndPicks() throws Exception {
        ArrayList<ShortcutCmdBean> cmds = new ArrayList<>(List.of(new ShortcutCmdBean("重启", "reboot"), new ShortcutCmdBean("列出", "ls /sdcard")));
        List<String> picked = new ArrayList<>();
        CmdListDialog dialog = new CmdListDialog(a, a, cmds, cmd -> picked.add(cmd.cmd));
        dialog.show();
        click(dialog, R.id.v_title);
        // The test looks for the export where the dialog writes it: the SD path when
        // StorageManager reports one, otherwise the parent of the files directory.
        String dir = StorageManager.state.getSdPath();
        if (dir.isEmpty()) dir = a.getFilesDir().getParent();
        // Only the first two lines are compared; each one is the name, a full-width colon, then
        // the command.
        assertEquals(List.of("重启：reboot", "列出：ls /sdcard"), Files.readAllLines(new File(dir, "快捷指令.txt").toPath()).subList(0, 2));
        // Row 1 picks the second command, and the callback receives only its command string.
        tap(dialog, 1);
        assertEquals(List.of("ls /sdcard"), picked);
    }

    @Test
    public void menuDialogHandsThePickOn() {
        // A one-element array lets the lambda write the index it is given.
        int[] got = {-1};
        MenuDialog dialog = new MenuDialog(a, a, List.of("甲", "乙", "丙"), i -> got[0] = i);
        dialog.show();
        idle();
        tap(dialog, 2);
        assertEquals(2, got[0]);
        assertFalse(dialog.isShowing());
    }
}
