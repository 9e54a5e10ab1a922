/*
 * Turns a function picked in the function picker into a JSON task, first asking for its details
 * through the matching editor dialog. The finished task goes either to the boot-task screen or to
 * a mapping's action list. The constructor chooses one of two modes: with host, the object also
 * serves the boot-task list's row menu (toggle, insert, move, delete, each saved through
 * TaskStore); with mapping, it only forwards finished steps. The pending task lives in a field
 * between onSelect and the editor callbacks (accept, onFlags), so one pick must finish before the
 * next begins.
 */
package keymap;

import adapter.ItemClickListener;
import adapter.ListAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import app.ui.ActionTask;
import app.ui.AudioTestDialog;
import app.ui.CallbackHolder;
import app.ui.CmdListDialog;
import app.ui.DialogListener;
import app.ui.FileListHost;
import app.ui.InputDialog;
import app.ui.IntentFlagsDialog;
import app.ui.ItemActionHost;
import app.ui.KeyActionCallback;
import app.ui.KeyMapEditDialog;
import app.ui.KeyMapFunctionDialog;
import app.ui.MenuDialog;
import app.ui.NumberCallback;
import app.ui.SelectDialog;
import app.ui.SettingsPutHost;
import app.ui.SwitchCallback;
import app.ui.TestCallback;
import app.ui.TtsSettingsDialog;
import app.ui.WindowToastHost;

import callback.ConfigCallback;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.bean.ShortcutCmdBean;
import com.weltatro.appmanage.bean.StringBoolBean;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;
import com.weltatro.appmanage.ui.ActivityBootStartTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.Consumer;

import base.BaseActivity;

import store.TaskStore;

/** Boot-task editing of ActivityBootStartTask, and the function picker's pick for either list (with its editor). */
public final class KeyMapCallback implements ItemClickListener, DialogInterface.OnClickListener, ItemActionHost,
        ConfigCallback, TestCallback, SwitchCallback, FileListHost, Consumer<String>, KeyActionCallback.Owner {

    /**
     * Null in mapping mode; activity() and add() then never touch it.
     */
    public final ActivityBootStartTask host;
    /**
     * The row the menu acts on, also passed to addTask with each new task. It is -1 until
     * onItemClick or an insert sets it.
     */
    public int position = -1;

    public KeyMapCallback(ActivityBootStartTask host) {
        this.host = host;
        this.mapping = null;
    }

    /** BroadcastEditDialog's "add action": the picked function becomes a step of the mapping. */
    public final app.ui.MappingActionCallback mapping;

    public KeyMapCallback(app.ui.MappingActionCallback mapping) {
        this.host = null;
        this.mapping = mapping;
    }

    /** The picked function, stored once its editor hands back its details. */
    public JsonObject task;

    /**
     * A function was picked: it is stored as a task {name, gnType, isOpen}, after the editor of
     * its details (delay length as int1, message, audio file, app or command as str1, settings put).
     */
    public void onSelect(KeyMapSelectBean bean) {
        // A fresh object per pick, so fields of an earlier pick never carry over; every task
        // starts enabled.
        task = new JsonObject();
        task.addProperty("name", bean.gn_name);
        task.addProperty("gnType", bean.gn_type);
        task.addProperty("isOpen", true);
        Activity activity = activity();
        // Example: type 100 asks for a number such as 500, giving name "<gn_name>：500" and int1
        // 500. A type with no case here is added at once, with no details.
        switch (bean.gn_type) {
            case 100 -> new InputDialog(activity, activity, (NumberCallback) ms -> {
                task.addProperty("name", bean.gn_name + "：" + ms);
                task.addProperty("int1", ms);
                add(task);
            }).show();
            case 101 -> new InputDialog(activity, activity, new WindowToastHost(task, bean.gn_name, this)).show();
            case 104 -> new AudioTestDialog(activity, activity, this).show();
            // These types pick an app through SelectDialog type 1, whose answer comes back through
            // accept or onToggle.
            case 110, 111, 112, 113, 114, 1000, 1001 -> new SelectDialog(activity, activity, 1, this).show();
            case 500, 501, 503, 504 -> {
                // CallbackHolder routes the typed command back to this object. findViewById on
                // shell is only reached when a command is picked, after shell has been shown.
                InputDialog shell = new InputDialog(activity, activity, new CallbackHolder(this));
                shell.show();
                // A saved shortcut command picked in CmdListDialog is put in the shell input.
                ArrayList<ShortcutCmdBean> cmds = savedCommands(activity);
                if (!cmds.isEmpty()) {
                    new CmdListDialog(activity, (BaseActivity) activity, cmds,
                            cmd -> ((EditText) shell.findViewById(R.id.v_edit)).setText(cmd.cmd)).show();
                }
            }
            case 600 -> new InputDialog(activity, activity, new SettingsPutHost(task, bean.gn_name, this)).show();
            // A mapping's TTS (416) and megaphone (417) steps are edited in their own editors.
            case 416 -> new KeyMapEditDialog(activity, activity, new KeyActionCallback(this, 0)).show();
            case 417 -> new TtsSettingsDialog(activity, activity, new KeyActionCallback(this, 0)).show();
            default -> add(task);
        }
    }

    /** The shortcut commands of 快捷指令.txt (as CmdListDialog exports them): "备注：命令" lines, "//" comments. */
    public static ArrayList<ShortcutCmdBean> savedCommands(Activity activity) {
        // An empty sd path falls back to the parent of the app's files directory.
        String dir = StorageManager.state.getSdPath();
        ArrayList<ShortcutCmdBean> cmds = new ArrayList<>();
        try (Scanner in = new Scanner(new File(dir.isEmpty() ? activity.getFilesDir().getParent() : dir, "快捷指令.txt"))) {
            while (in.hasNextLine()) {
                String line = in.nextLine();
                // The limit of 2 splits at the first separator found, so "重启：reboot" gives note
                // "重启" and command "reboot". The command may itself contain further separators.
                String[] part = line.split("：|----|:", 2);
                // The file's own footer shows the formats with 备注 as the note.
                if (!line.startsWith("//") && part.length == 2 && !part[1].isBlank() && !part[0].equals("备注")) {
                    // Only the command is trimmed, and the note is kept as written. Lines with no
                    // separator or a blank command were skipped by the check above.
                    cmds.add(new ShortcutCmdBean(part[0], part[1].trim()));
                }
            }
        } catch (Exception ignored) {
            // no saved commands
        }
        // A missing or unreadable file gives an empty list, which makes onSelect skip the command
        // list dialog.
        return cmds;
    }

    private Activity activity() {
        // In mapping mode, dialogs open on the activity of the mapping's dialog; otherwise they
        // open on the boot-task screen.
        return mapping != null ? mapping.dialog.activity : host;
    }

    /**
     * A picked app (SelectDialog), component or typed command (InputDialog type 7) is str1; 打开页面
     * and 打开服务 first pick one of the app's activities or services, and 打开页面 then asks its flags.
     */
    @Override
    public void accept(String value) {
        // gnType was stored by onSelect, so accept must only follow a pick.
        int gn = task.get("gnType").getAsInt();
        // A bare package for 111 or 112 still needs a component. Its activities (111) or services
        // (112) are listed as "package/class", and the menu pick calls accept again, which then
        // passes this check because of the '/'.
        if ((gn == 111 || gn == 112) && !value.contains("/")) {
            ArrayList<String> names = new ArrayList<>();
            // If the package is not found, or declares no such components (a null array), the
            // exception is swallowed and the menu opens empty.
            try {
                PackageInfo info = activity().getPackageManager().getPackageInfo(value, gn == 111 ? PackageManager.GET_ACTIVITIES : PackageManager.GET_SERVICES);
                for (ComponentInfo part : gn == 111 ? info.activities : info.services) {
                    names.add(value + "/" + part.name);
                }
            } catch (Exception ignored) {
                // none listed
            }
            new MenuDialog(activity(), activity(), names, i -> accept(names.get(i))).show();
            // The task stays unchanged until the menu pick comes back.
            return;
        }
        // Example: name "X" with value "pkg/.Main" becomes "X：pkg/.Main", and str1 becomes
        // "pkg/.Main".
        task.addProperty("name", task.get("name").getAsString() + "：" + value);
        task.addProperty("str1", value);
        if (gn == 111) {
            // Only type 111 continues to the flags dialog. onFlags then stores the chosen flags as
            // int1 and adds the task.
            new IntentFlagsDialog(activity(), activity(), 0x10000000, this).show();
        } else {
            add(task);
        }
    }

    @Override
    public void onToggle(String pack, boolean isOn) {
        // A switch toggle in the app picker counts as picking that package, whatever isOn is.
        accept(pack);
    }

    @Override
    public void onFlags(int flags) {
        task.addProperty("int1", flags);
        add(task);
    }

    /** The editors' own actions (InputDialog types 0 and 3, AudioTestDialog, the TTS editors) are stored as they are. */
    @Override
    public void onResult(JsonObject config) {
        // Unlike onTestConfig, this keeps isOpen as the editor set it.
        add(config);
    }

    @Override
    public void saveAction(JsonObject action) {
        // Steps saved this way take the same path as tested configs, so they are always stored
        // enabled.
        onTestConfig(action);
    }

    @Override
    public void onTestConfig(JsonObject config) {
        config.addProperty("isOpen", true);
        // isOpen is forced to true even if the config said false.
        add(config);
    }

    private void add(JsonObject task) {
        if (mapping != null) {
            mapping.onAction(task);
            return;
        }
        // The task's name is passed separately as the row's label.
        host.addTask(position, task, task.get("name").getAsString());
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        // Kept for the menu that follows, whose choice arrives in onClick and performAction.
        this.position = position;
        StringBoolBean task = host.adapter.getItem(position);
        // The menu order matters: indices 0 to 4 are performAction's action codes, and 4 (delete)
        // is confirmed first in onClick.
        new AlertDialog.Builder(host).setTitle(task.name)
                .setItems(new String[]{task.isOpen ? "关闭任务" : "开启任务", "在此前插入任务", "上移", "下移", "删除"}, this)
                .show();
    }

    /** A menu entry of the row at position; delete asks first (ActionTask runs it on confirm). */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != 4) {
            performAction(which);
            return;
        }
        DialogListener confirm = new ActionTask(this, 4, 1);
        new AlertDialog.Builder(host).setTitle("删除任务").setMessage("确定删除「" + host.adapter.getItem(position).name + "」？")
                .setPositiveButton("确定", (d, w) -> confirm.onConfirm())
                .setNegativeButton("取消", (d, w) -> confirm.onCancel()).show();
    }

    /** Runs menu entry action on the row at position. */
    @Override
    public void performAction(int action) {
        switch (action) {
            case 0 -> {
                StringBoolBean task = host.adapter.getItem(position);
                // The adapter bean and the JSON in taskList share the row index, so both get the
                // new state before the list is saved.
                task.isOpen = !task.isOpen;
                host.taskList.get(position).getAsJsonObject().addProperty("isOpen", task.isOpen);
                host.adapter.refreshItem(position);
                TaskStore.save(host, host.taskList);
            }
            case 1 -> {
                // A new callback carries this row index, so the next picked function is added at
                // this row. This instance's own pending task is left alone.
                KeyMapCallback insert = new KeyMapCallback(host);
                insert.position = position;
                new KeyMapFunctionDialog(host, host, insert).show();
            }
            // move ignores out-of-range targets, so the first row cannot go up and the last cannot
            // go down.
            case 2 -> move(position - 1);
            case 3 -> move(position + 1);
            case 4 -> {
                // taskList and the adapter are removed at the same index to stay aligned, then the
                // list is saved.
                host.taskList.remove(position);
                host.adapter.removeAt(position);
                TaskStore.save(host, host.taskList);
            }
        }
    }

    /** Moves the row at position to index to (stored by moveTask, shown here). */
    public void move(int to) {
        // Example: with rows 0 to 4, position 2 and to 1 pass this check; moveTask stores the
        // change, then the adapter's item at 2 is taken out and put back at 1.
        if (to < 0 || to >= host.adapter.getItemCount()) return;
        ActivityBootStartTask.moveTask(host, position, to);
        // remove returns the moved item, and it is inserted at to after the list shrank. For a
        // one-step move this swaps two neighbours.
        host.adapter.items.add(to, host.adapter.items.remove(position));
        // notifyItemMoved updates just this row instead of rebinding the whole list.
        host.adapter.notifyItemMoved(position, to);
    }
}
