/*
 * One row click handler shared by several dialogs; it casts host to the dialog type that matches
 * kind. Each case dismisses the dialog before acting on the picked row. Kinds other than 8, 11 and
 * 14 ignore the click.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import adapter.ItemClickListener;
import adapter.ListAdapter;

/** Row clicks of the app's pickers, chosen by kind (the files call it DialogListener / ItemClickListener). */
public final class ItemClickDispatcher implements ItemClickListener {
    public final int kind;
    public final Object host;

    public ItemClickDispatcher(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        switch (kind) {
            case 8: {
                // InstallerSelectDialog: the row's install intent starts the picked installer.
                InstallerSelectDialog dialog = (InstallerSelectDialog) host;
                dialog.dismiss();
                // For this kind, the adapter's rows must be Intents.
                Intent intent = (Intent) adapter.getItem(position);
                dialog.activity.startActivity(intent);
                break;
            }
            case 11: {
                // CmdListDialog: the picked command goes to its handler.
                CmdListDialog dialog = (CmdListDialog) host;
                dialog.dismiss();
                // position indexes the dialog's own cmds list, so that list must be in the same
                // order as the adapter's rows.
                dialog.handler.onCmd(dialog.cmds.get(position));
                break;
            }
            case 14: {
                // MenuDialog: closes and hands the picked row to its listener.
                MenuDialog dialog = (MenuDialog) host;
                dialog.dismiss();
                dialog.listener.onSelect(position);
                break;
            }
        }
    }
}
