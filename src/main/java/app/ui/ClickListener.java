/*
 * Handles the three buttons of MoveToDirDialog, all working on the folder at the end of its path
 * adapter. Reload and a successful new folder refresh that folder through loadCurrentDir; confirm
 * closes the dialog and passes the folder's path to the directory selector.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.weltatro.appmanage.bean.WpPathBean;
import com.weltatro.appmanage.util.StorageUtils;

import java.io.File;

/** Buttons of MoveToDirDialog: kind 0 reload, 1 confirm the folder shown, 2 new folder. */
public final class ClickListener implements View.OnClickListener {

    public final MoveToDirDialog dialog;
    public final int kind;

    public ClickListener(MoveToDirDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The last path entry is the folder now shown; it is read before the switch so every kind
        // acts on the same folder.
        WpPathBean current = dialog.pathAdapter.getItem(dialog.pathAdapter.size() - 1);
        switch (kind) {
            case 0:
                dialog.loadCurrentDir();
                break;
            case 1:
                // The dialog closes before the selector is called, and with a null selector it
                // only closes.
                dialog.dismiss();
                if (dialog.dirSelector != null) dialog.dirSelector.onDirSelected(current.path);
                break;
            case 2: {
                // Only local folders (storage type 1) can be created here.
                if (dialog.pathRequest.type != 1) {
                    StorageUtils.toast("此存储不能新建文件夹");
                    return;
                }
                EditText name = new EditText(dialog.getContext());
                name.setHint("文件夹名称");
                new AlertDialog.Builder(dialog.getContext()).setTitle("新建文件夹").setView(name)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (d, which) -> {
                            String text = name.getText().toString().trim();
                            // The name is trimmed first; a slash would make mkdirs build nested
                            // folders, so it is refused along with a blank name.
                            if (text.isEmpty() || text.contains("/")) {
                                StorageUtils.toast("名称无效");
                            } else if (new File(current.path, text).mkdirs()) {
                                dialog.loadCurrentDir();
                            } else {
                                StorageUtils.toast("新建失败");
                            }
                        }).show();
                break;
            }
            default:
                break;
        }
    }
}
