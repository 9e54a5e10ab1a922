/*
 * Handles the buttons of the boot task screen, chosen by kind. It also acts as the ItemActionHost
 * behind the remove-all confirm and as the tick listener of the special settings dialog. Removing
 * all goes through ActionTask, which calls performAction(2) on this object. The setting tick
 * writes straight into AppConfig and saves it.
 */
package action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.ui.ActionTask;
import app.ui.DialogListener;
import app.ui.ItemActionHost;
import app.ui.KeyMapFunctionDialog;

import com.google.gson.JsonArray;
import com.weltatro.appmanage.ui.ActivityBootStartTask;
import com.weltatro.appmanage.util.AppConfig;

import java.util.ArrayList;

import keymap.KeyMapCallback;
import store.TaskStore;

/**
 * Buttons of ActivityBootStartTask: 0 return, 1 add a task (function picker), 2 remove all (after a
 * confirm), 3 help, 4 special settings (run the tasks again on screen-on).
 */
public final class TaskClickListener implements View.OnClickListener, ItemActionHost, DialogInterface.OnMultiChoiceClickListener {

    public final ActivityBootStartTask host;
    public final int kind;

    public TaskClickListener(ActivityBootStartTask host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> host.finish();
            case 1 -> new KeyMapFunctionDialog(host, host, new KeyMapCallback(host)).show();
            case 2 -> {
                // The confirm runs performAction(2) through ActionTask; cancel leaves the list.
                DialogListener confirm = new ActionTask(this, 2, 0);
                new AlertDialog.Builder(host).setTitle("删除全部任务").setMessage("确定删除全部开机任务？")
                        .setPositiveButton("确定", (dialog, which) -> confirm.onConfirm())
                        .setNegativeButton("取消", (dialog, which) -> confirm.onCancel()).show();
            }
            case 3 -> new AlertDialog.Builder(host).setTitle("帮助")
                    .setMessage("开机后按列表顺序执行已开启的任务。\n点击任务可开启/关闭、在其前插入任务、上移、下移或删除。\n需要授予通知使用权，系统才会在开机后启动本应用的服务。")
                    .setPositiveButton("知道了", null).show();
            case 4 -> new AlertDialog.Builder(host).setTitle("特殊设置")
                    .setMultiChoiceItems(new String[]{"亮屏时再次执行开机任务"}, new boolean[]{AppConfig.instance.runBootTasksOnScreenOn}, this)
                    .setPositiveButton("确定", null).show();
        }
    }

    /** Action 2 (remove all, confirmed): every task goes, in the list and in storage. */
    @Override
    public void performAction(int action) {
        // Other actions are ignored.
        if (action != 2) return;
        // A fresh array replaces the old one, and the adapter gets a new empty list too; the empty
        // array is then saved through TaskStore.
        host.taskList = new JsonArray();
        host.adapter.setItems(new ArrayList<>());
        TaskStore.save(host, host.taskList);
    }

    /** Kind 4: the screen-on setting is stored as it is ticked. */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean checked) {
        AppConfig config = AppConfig.instance;
        // The field serves the running app, and the store entry is written under
        // Screen_OnRunBootTasks before save(). which is always 0, since the dialog has one entry.
        config.runBootTasksOnScreenOn = checked;
        config.store.putBoolean("Screen_OnRunBootTasks", checked);
        config.save();
    }
}
