package com.weltatro.appmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.KeyMapFunctionDialog;

import com.yunpantv.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import store.TaskStore;

/** J9: tasks added through the function picker, moved, toggled, stored and shown after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBootStartTaskTest {

    /** Picks the function in row position of the picker that v_btn_add opens. */
    private static void addTask(ActivityBootStartTask screen, int position) {
        screen.findViewById(R.id.v_btn_add).performClick();
        KeyMapFunctionDialog picker = (KeyMapFunctionDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        picker.recyclerView.getLayoutManager().findViewByPosition(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void rowMenu(ActivityBootStartTask screen, int row, int entry) {
        RecyclerView list = screen.findViewById(R.id.v_list);
        ShadowLooper.idleMainLooper();
        list.getLayoutManager().findViewByPosition(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addMoveToggleAndRestart() {
        ActivityBootStartTask screen = Robolectric.buildActivity(ActivityBootStartTask.class).setup().get();
        assertEquals(0, screen.adapter.getItemCount());
        addTask(screen, 1);   // 延时
        addTask(screen, 2);   // 显示提示
        assertEquals("延时", screen.adapter.getItem(0).name);
        rowMenu(screen, 1, 2);   // 上移
        rowMenu(screen, 0, 0);   // 关闭任务
        assertEquals(2, TaskStore.load(screen).size());

        ActivityBootStartTask again = Robolectric.buildActivity(ActivityBootStartTask.class).setup().get();
        assertEquals("显示提示", again.adapter.getItem(0).name);
        assertFalse(again.adapter.getItem(0).isOpen);
        assertEquals(101, again.taskList.get(0).getAsJsonObject().get("gnType").getAsInt());
        // With tasks stored the screen asks for notification access for StartService.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());

        // Remove all, after the confirm.
        again.findViewById(R.id.v_btn_remove_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, again.adapter.getItemCount());
        assertEquals(0, TaskStore.load(again).size());
    }
}
