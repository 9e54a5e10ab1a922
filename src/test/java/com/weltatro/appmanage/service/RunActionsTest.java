/*
 * Builds actions end to end. A function is picked in KeyMapFunctionDialog, its editor is filled,
 * and the action is stored in a boot-task list or in a broadcast mapping. The action then actually
 * runs: boot tasks when BootTaskService is started, and mapped actions when AccService receives a
 * broadcast whose extras match the condition. A shell command that touches a temp file marks that
 * a run happened, and the test waits for that file before checking the other effects.
 */
package com.weltatro.appmanage.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import app.Robo;
import app.ui.*;
import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.ui.*;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;
import floatwindow.FloatWindow;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A picked function asks its details in its editor, is stored, and runs (boot tasks, broadcast mappings). */
public class RunActionsTest extends Robo {

    /** Picks the function called name in the picker just opened. */
    private static void pick(String name) {
        // Waits for the picker to show, chooses every row whose gn_name matches, then waits for
        // the editor that the choice opens.
        idle();
        KeyMapFunctionDialog picker = latest();
        for (int i = 0; i < picker.functions.size(); i++) {
            if (((KeyMapSelectBean) picker.functions.get(i)).gn_name.equals(name)) choose(picker.adapter, i);
        }
        idle();
    }

    /** 执行命令(本机): the command is typed in InputDialog type 7. */
    private static void command(String cmd) {
        pick("执行命令(本机)");
        put(latest(), R.id.v_edit, cmd);
        click(latest(), R.id.v_btn);
    }

    @Test
    public void bootTasksRunAsTheirEditorsStoredThem() throws Exception {
        ioNow();
        File done = new File(Files.createTempDirectory("boot").toFile(), "done");
        ActivityBootStartTask screen = start(ActivityBootStartTask.class);
        click(screen, R.id.v_btn_add);
        pick("settings put");
        InputDialog form = latest();
        put(form, R.id.v_edit_key, "boot_k");
        put(form, R.id.v_edit_value, "7");
        // The table and the value type are typed as text; the stored name later shows the table in
        // lower case inside the built settings command.
        put(form, R.id.v_zhk1_name, "System");
        put(form, R.id.v_zhk2_name, "int");
        click(form, R.id.v_btn_yes);
        click(screen, R.id.v_btn_add);
        pick("打开应用");
        SelectDialog apps = latest();
        idle();
        for (int i = 0; i < apps.list.getItemCount(); i++) {
            if (apps.list.getItem(i).pack.equals(screen.getPackageName())) choose(apps.list, i);
        }
        // The command is picked from the saved shortcut commands into the shell input.
        String dir = StorageManager.state.getSdPath();
        // The shortcut file is written where the command list reads it: a comment line, then name,
        // full-width colon, command. The tap on row 0 below expects this command, so the comment
        // line does not become a row.
        Files.writeString(new File(dir.isEmpty() ? screen.getFilesDir().getParent() : dir, "快捷指令.txt").toPath(), "// 注释\n完成：touch " + done + "\n");
        click(screen, R.id.v_btn_add);
        pick("执行命令(本机)");
        // The shell input lies under the command list; after the tap it is the second-to-last
        // entry of the shown dialogs.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        tap(latest(), 0);
        click(shown.get(shown.size() - 2), R.id.v_btn);
        // Item 0's name joins the function name and the command built from the form.
        assertEquals("settings put：settings put system boot_k 7", screen.adapter.getItem(0).name);
        // The second task stores this app's package in str1.
        assertEquals(screen.getPackageName(), screen.taskList.get(1).getAsJsonObject().get("str1").getAsString());

        // Starting the service runs all three tasks; the touch creates done, which is awaited
        // before the setting and the started activity are checked.
        Robolectric.buildService(BootTaskService.class).startCommand(0, 1);
        await(done::exists);
        assertEquals("7", Settings.System.getString(screen.getContentResolver(), "boot_k"));
        assertEquals(screen.getPackageName(), shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void broadcastMappingRunsWhenItsExtrasMatch() throws Exception {
        File done = new File(Files.createTempDirectory("map").toFile(), "done");
        // The service is created and connected by hand so that it can load the mappings and listen
        // for their broadcasts.
        AccService service = Robolectric.buildService(AccService.class).create().get();
        service.onServiceConnected();
        ActivityKeyMapEvent screen = start(ActivityKeyMapEvent.class);
        click(screen, R.id.v_btn_add);   // SettingsClickListener case 27
        BroadcastEditDialog dialog = latest();
        put(dialog, R.id.v_edit_action, "car.door");
        click(dialog, R.id.v_btn_add_cond);
        // The first condition row requires the extra k to equal v.
        View cond = row(dialog, R.id.v_list_cond, 0);
        put(cond, R.id.v_edit_name, "k");
        put(cond, R.id.v_edit_value, "v");
        click(dialog, R.id.v_btn_add);
        pick("显示提示");
        put(latest(), R.id.v_content, "开门");
        put(latest(), R.id.v_time, "5");
        // v_btn1 confirms the tip editor with its content and time.
        click(latest(), R.id.v_btn1);
        click(dialog, R.id.v_btn_add);
        command("touch " + done);
        click(dialog, R.id.v_btn_save);
        idle();   // UP_KEYMAP_EVENT: AccService reloads and listens for car.door

        // A non-matching extra value must not trigger the mapping.
        service.sendBroadcast(new Intent("car.door").putExtra("k", "x"));
        idle();
        // The fixed pause gives a wrongly triggered command time to create the file before its
        // absence is checked.
        Thread.sleep(300);
        assertFalse(done.exists());
        service.sendBroadcast(new Intent("car.door").putExtra("k", "v"));
        await(done::exists);
        idle();
        // The tip's window is looked up in FloatWindow.showing under the key the test reads, and
        // it shows the typed content.
        assertEquals("开门", ((android.widget.TextView) FloatWindow.showing.get("607").view).getText().toString());
    }
}
