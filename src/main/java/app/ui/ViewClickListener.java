/*
 * One click listener class for several dialogs: kind chooses the action and host is the object it
 * acts on.
 */
package app.ui;

import android.view.View;

/** View clicks of the app's dialogs, chosen by kind. */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public ViewClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 11:
                // CmdListDialog title: exports the commands to 快捷指令.txt.
                ((CmdListDialog) host).saveCommandsToFile();
                break;
        }
    }
}
