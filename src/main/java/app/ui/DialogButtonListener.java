package app.ui;

import common.AudioFileItem;
import app.adapter.FolderPathAdapter;
import app.helper.ViewHelper;
import app.screen.FileOperationScreen;
import app.screen.Wrap;

/**
 * Button handlers of the folder picker dialog; the <em>kind</em> selects
 * the button.
 */
public final class DialogButtonListener implements android.view.View.OnClickListener {
    public final FolderPickerDialog owner;

    public DialogButtonListener(FolderPickerDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public void onClick(android.view.View view) {
        // Kind 0 goes up a level, kind 1 confirms the pick, and any other value asks for a new
        // folder name.
        switch (kind) {
            case 0 -> owner.navigateUp();
            case 1 -> {
                FolderPickerDialog p = owner;
                FolderPathAdapter list = p.pathAdapter;
                // With an empty path list this only closes; otherwise the last entry is the picked
                // folder.
                if (list.size() > 0) {
                    var f = (AudioFileItem) ViewHelper.itemFromEnd(list, 1);
                    Wrap w = p.pickResult;
                    FileOperationScreen ca = (FileOperationScreen) w.target;
                    ca.statusLabel.setText("\u5df2" + (String) w.actionName);
                    ca.applyTo(f.path);
                }
                // The dialog closes whether or not a folder was applied.
                p.dismiss();
            }
            default -> {
                BaseDialog p = owner;
                RestartCallback callback = new RestartCallback(4, p);
                new ConfirmDialog(p.activity, p.context,
                        "新建文件夹", "",
                        "请输入文件夹名称", "确定", "取消",
                        callback
                ).show();
            }
        }
    }
}
