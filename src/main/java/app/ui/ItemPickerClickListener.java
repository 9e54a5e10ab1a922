package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Both modes open the same list picker over items. They differ only in the mode given to
 * TextPickCallback, which writes the pick into label.
 */
public final class ItemPickerClickListener implements View.OnClickListener {
    // 0 : InputDialog
    // 1 : InputDialog
    public final int mode;
    public final InputDialog owner;
    public final ArrayList items;
    public final TextView label;

    public ItemPickerClickListener(InputDialog owner, ArrayList items, TextView label, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        BaseDialog dialog;
        ArrayList arrayList;
        TextView textView;
        TextPickCallback handler;
        switch (this.mode) {
        case 0:
            dialog = this.owner;
            dialog.getClass();
            arrayList = this.items;
            textView = this.label;
            handler = new TextPickCallback(textView, arrayList, 2);
            new MenuDialog(dialog.activity, dialog.context, arrayList, handler).show();
            break;
        default:
            dialog = this.owner;
            dialog.getClass();
            arrayList = this.items;
            textView = this.label;
            handler = new TextPickCallback(textView, arrayList, 3);
            new MenuDialog(dialog.activity, dialog.context, arrayList, handler).show();
            break;
        }
    }
}
