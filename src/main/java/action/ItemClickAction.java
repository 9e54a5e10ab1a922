/*
 * Handles a list-row click for several dialogs. Kind names both the dialog type that host holds
 * and the item type at the clicked position. Most kinds close the dialog first and then hand the
 * picked item on; kind 3 only toggles a row, and kind 14 writes into a TextView.
 */
package action;

import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.weltatro.appmanage.bean.StrIntBoolBean;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import app.ui.KeyMapFunctionDialog;

/** Row clicks of the app's lists, chosen by kind (also named actions/c5/callbacks/listener ItemClickAction). */
public final class ItemClickAction implements ItemClickListener {
    public final int kind;
    public final Object host;

    public ItemClickAction(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        // Kinds not listed ignore the click. Host and item must have the types cast below for the
        // kind.
        switch (kind) {
            case 5: {
                // AppSelectHomeDialog: the picked home screen is started.
                app.ui.AppSelectHomeDialog dialog = (app.ui.AppSelectHomeDialog) host;
                android.content.pm.ActivityInfo home = ((android.content.pm.ResolveInfo) adapter.getItem(position)).activityInfo;
                // The picker is closed first, then the home screen is started through the dialog's
                // activity.
                dialog.dismiss();
                // ACTION_MAIN with CATEGORY_HOME and an explicit class name starts exactly the
                // picked home activity; NEW_TASK starts it in its own task.
                dialog.activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_MAIN)
                        .addCategory(android.content.Intent.CATEGORY_HOME)
                        .setClassName(home.packageName, home.name)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case 6: {
                // AppSelectDialog: the picked app's name and package go to its TextBinding.
                app.ui.AppSelectDialog dialog = (app.ui.AppSelectDialog) host;
                com.weltatro.appmanage.db.AppBean app = (com.weltatro.appmanage.db.AppBean) adapter.getItem(position);
                dialog.dismiss();
                dialog.selectListener.onTextChanged(app.name, app.pack);
                break;
            }
            case 14: {
                // ItemDialogBuilder (SettingsClickListener case 5): the picked name shows in the
                // text view.
                ((TextView) host).setText(String.valueOf(adapter.getItem(position)));
                break;
            }
            case 3: {
                // IntentFlagsDialog: a row click flips that flag.
                StrIntBoolBean row = (StrIntBoolBean) adapter.getItem(position);
                // Only the bean changes here. The flags int is computed from all rows later, by
                // ClickAction kind 4.
                row.boolValue = !row.boolValue;
                // Redraws only this row so the check mark follows the new state.
                adapter.refreshItem(position);
                break;
            }
            case 11: {
                // KeyMapFunctionDialog: a picked function (not a header) is handed to its
                // KeyMapCallback.
                KeyMapFunctionDialog dialog = (KeyMapFunctionDialog) host;
                KeyMapSelectBean bean = (KeyMapSelectBean) adapter.getItem(position);
                // Header rows are labels in the list: clicking one leaves the dialog open and
                // selects nothing.
                if (bean.isHeader) {
                    return;
                }
                dialog.dismiss();
                dialog.callback.onSelect(bean);
                break;
            }
        }
    }
}
