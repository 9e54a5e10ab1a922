/*
 * Dialog that lists shortcut commands in a vertical TV recycler list and can export them to a text
 * file. onCreate wires title clicks and item clicks to dispatcher objects tagged with code 11.
 * saveCommandsToFile writes one name/command line per entry, then a usage footer. It records the
 * file in the database only when the file was written under the SD path.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import adapter.CmdListAdapter;
import base.BaseActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.ShortcutCmdBean;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;
import com.weltatro.appmanage.util.StorageManager;
import adapter.ListAdapter;
import task.CmdHandler;

import java.io.FileOutputStream;
import java.util.ArrayList;

public final class CmdListDialog extends BaseDialog {
    public final ArrayList<ShortcutCmdBean> cmds;
    public final CmdHandler handler;

    public CmdListDialog(Activity activity, BaseActivity baseActivity, ArrayList<ShortcutCmdBean> cmds, CmdHandler handler) {
        super(activity, baseActivity, R.layout.dialog_cmd_list);
        this.cmds = cmds;
        this.handler = handler;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        findViewById(R.id.v_title).setOnClickListener(new ViewClickListener(11, this));
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this.context, V7LinearLayoutManager.VERTICAL, false));
        ListAdapter adapter = new CmdListAdapter();
        adapter.setItems(this.cmds);
        list.setAdapter(adapter);
        adapter.onItemClickListener = new ItemClickDispatcher(11, this);
    }

    public final void saveCommandsToFile() {
        String storagePath = StorageManager.state.getSdPath();
        // With no SD path (empty string), the file goes to the parent of the app's private files
        // directory instead.
        if (storagePath.isEmpty()) {
            storagePath = this.context.getFilesDir().getParentFile().getPath();
        }

        try (FileOutputStream fos = new FileOutputStream(storagePath + "/快捷指令.txt")) {
            for (ShortcutCmdBean cmd : this.cmds) {
                // Entries use a full-width colon between name and command, one per line, which is
                // one of the formats the footer lists as accepted.
                String line = cmd.name + "：" + cmd.cmd + "\n";
                // getBytes() uses the platform default charset, which is UTF-8 on Android, so the
                // Chinese text is written as UTF-8.
                fos.write(line.getBytes());
            }
            // 添加底部注释
            String comment = "\n\n// 支持 [包名]、[剪切板] 两种便捷的方式\n" +
                    "// 如果命令中有[包名]，则会弹出应用选择\n" +
                    "// 如果命令中有[剪切板]，则自动把[剪切板]替换为剪切板中的文本\n\n" +
                    "// 支持行注释，以//开头即时注释\n\n" +
                    "每行一条命令，支持三种格式(如下)：\n" +
                    "备注：命令\n" +
                    "备注----命令\n" +
                    "备注:命令";
            fos.write(comment.getBytes());
        } catch (Exception e) {
            // A failed write only shows a toast; the existence check below still runs, so a partly
            // written file can still be recorded.
            StorageUtils.toastError("保存失败:" + e.getMessage());
        }

        if (StorageUtils.fileExists(storagePath + "/快捷指令.txt")) {
            // The database record is added only for the SD location, never for the
            // private-directory fallback.
            if (!StorageManager.state.getSdPath().isEmpty()) {
                // 添加记录
                MyDb.get().addFile_thread(storagePath + "/快捷指令.txt");
            }
        }
    }
}
