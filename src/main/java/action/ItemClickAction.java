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
        switch (kind) {
            case 14: {
                // ItemDialogBuilder (SettingsClickListener case 5): the picked name shows in the text view.
                ((TextView) host).setText(String.valueOf(adapter.getItem(position)));
                break;
            }
            case 3: {
                // IntentFlagsDialog: a row click flips that flag.
                StrIntBoolBean row = (StrIntBoolBean) adapter.getItem(position);
                row.boolValue = !row.boolValue;
                adapter.refreshItem(position);
                break;
            }
            case 11: {
                // KeyMapFunctionDialog: a picked function (not a header) is handed to its KeyMapCallback.
                KeyMapFunctionDialog dialog = (KeyMapFunctionDialog) host;
                KeyMapSelectBean bean = (KeyMapSelectBean) adapter.getItem(position);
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
