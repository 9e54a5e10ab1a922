/*
 * Handles the three buttons of a folder picker dialog, with kind choosing the action: 0 moves up
 * one level, 1 confirms the current folder, and any other value asks for a new folder name.
 */
package app.ui;

import common.AudioFileItem;
import app.adapter.FolderPathAdapter;
import app.helper.ViewHelper;
import app.screen.FileOperationScreen;
import app.screen.FolderPickTarget;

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
        switch (kind) {
            case 0 -> owner.navigateUp();
            // Confirm takes the last path entry as the chosen folder, writes the pick's action
            // name into the target screen's status label and applies the screen's operation to
            // that folder's path; with an empty path it only closes the dialog.
            case 1 -> {
                FolderPathAdapter paths = owner.pathAdapter;
                if (paths.size() > 0) {
                    var folder = (AudioFileItem) ViewHelper.itemFromEnd(paths, 1);
                    FolderPickTarget pick = owner.pickResult;
                    FileOperationScreen screen = (FileOperationScreen) pick.target;
                    screen.statusLabel.setText("\u5df2" + pick.actionName);
                    screen.applyTo(folder.path);
                }
                owner.dismiss();
            }
            default -> {
                // The entered name goes to RestartCallback kind 4 with the picker.
                RestartCallback callback = new RestartCallback(4, owner);
                new ConfirmDialog(owner.activity, owner.context,
                        "新建文件夹", "",
                        "请输入文件夹名称", "确定", "取消",
                        callback
                ).show();
            }
        }
    }
}
