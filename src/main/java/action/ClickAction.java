/*
 * Handles a button click for several dialogs, where kind tells which dialog type host is and how
 * to cast it. Kind 9 closes the dialog, kind 4 turns the checked rows of a flag list into one int,
 * and kind 23 opens a help confirm.
 */
package action;

import android.view.View;

import com.weltatro.appmanage.bean.StrIntBoolBean;

import app.ui.IntentFlagsDialog;

/** Button clicks of the app's dialogs, chosen by kind (also named actions/app.action ClickAction). */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public ClickAction(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // A kind not listed does nothing. A host of the wrong type for its kind fails with
        // ClassCastException.
        switch (kind) {
            case 9:
                // AppSelectDialog return button closes the picker.
                ((android.app.Dialog) host).dismiss();
                break;
            case 4: {
                // IntentFlagsDialog confirm: ORs the bits of the checked rows and hands them on.
                IntentFlagsDialog dialog = (IntentFlagsDialog) host;
                int flags = 0;
                for (StrIntBoolBean row : dialog.flagAdapter.items) {
                    if (row.boolValue) {
                        // For example, checked rows worth 0x10 and 0x4 give 0x14; with no checked
                        // row the result is 0.
                        flags |= row.intValue;
                    }
                }
                dialog.flags = flags;
                // The result is stored on the dialog and the dialog is closed before the callback
                // runs.
                dialog.dismiss();
                dialog.callback.onFlags(flags);
                break;
            }
            case 23: {
                // Shell input dialog (InputDialog type 7) help button: explains what to type.
                app.ui.BaseDialog dialog = (app.ui.BaseDialog) host;
                new app.ui.ConfirmDialog(dialog.activity, dialog.context, "说明",
                        "输入一条 Shell 命令（不用写 adb shell），例如：input keyevent 3 回到主页").show();
                break;
            }
        }
    }
}
