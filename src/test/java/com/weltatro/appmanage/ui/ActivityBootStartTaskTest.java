/*
 * Exercises the boot-start task list. Tasks are added through the picker behind v_btn_add and
 * filled in through their input dialogs, then moved and disabled through each row's menu.
 * TaskStore persists them, and a second screen reloads them and asks for notification-listener
 * access because tasks exist. Remove-all then clears both the list and storage, but only after the
 * confirm.
 */
package com.weltatro.appmanage.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.Settings;
import app.Robo;
import com.yunpantv.app.R;
import org.junit.Test;
import org.robolectric.shadows.*;
import store.TaskStore;

/** Tasks added through the function picker (a delay through the time input), moved, toggled, stored and shown after a restart. */
public class ActivityBootStartTaskTest extends Robo {

    /** Picks the function in row position of the picker that v_btn_add opens. */
    private static void addTask(ActivityBootStartTask screen, int position) {
        // Each click is followed by idle so the dialog it opens is shown before latest() picks it
        // up.
        click(screen, R.id.v_btn_add);
        idle();
        tap(latest(), position);
        idle();
    }

    /**
     * Runs pending work first, then taps the row and picks entry from the list dialog that the tap
     * opens.
     */
    private static void rowMenu(ActivityBootStartTask screen, int row, int entry) {
        idle();
        tap(screen, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void addMoveToggleAndRestart() {
        ActivityBootStartTask screen = start(ActivityBootStartTask.class);
        // Picker row 1 is the delay task, and row 2 is the message task.
        addTask(screen, 1);   // 延时: its length is typed in the time input
        put(latest(), R.id.v_edit, "500");
        click(latest(), R.id.v_btn_yes);
        addTask(screen, 2);   // 显示提示: its message is typed in InputDialog type 3
        put(latest(), R.id.v_content, "你好");
        put(latest(), R.id.v_time, "3");
        click(latest(), R.id.v_btn1);
        // The delay task was added first, so it sits at index 0 with 500 stored in int1.
        assertEquals("延时：500", screen.adapter.getItem(0).name);
        assertEquals(500, screen.taskList.get(0).getAsJsonObject().get("int1").getAsInt());
        // Moving row 1 up puts the message task first, and closing row 0 then disables that
        // message task, which is what the reload checks below expect.
        rowMenu(screen, 1, 2);   // 上移
        rowMenu(screen, 0, 0);   // 关闭任务
        // A disabled task is still stored, so both tasks remain.
        assertEquals(2, TaskStore.load(screen).size());

        ActivityBootStartTask again = start(ActivityBootStartTask.class);
        assertEquals("显示提示：你好", again.adapter.getItem(0).name);
        assertFalse(again.adapter.getItem(0).isOpen);
        // The 3 typed into v_time is stored as 3000, that is 3 × 1000.
        assertEquals(3000, again.taskList.get(0).getAsJsonObject().get("time").getAsInt());
        // With tasks stored the screen asks for notification access for StartService.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());

        // Remove all, after the confirm.
        click(again, R.id.v_btn_remove_all);
        // Nothing is removed until the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, again.adapter.getItemCount());
        assertEquals(0, TaskStore.load(again).size());
    }
}
