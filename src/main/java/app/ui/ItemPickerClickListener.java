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
        switch (this.mode) {
        case 0:
            new MenuDialog(owner.activity, owner.context, items, new TextPickCallback(label, items, 2)).show();
            break;
        default:
            new MenuDialog(owner.activity, owner.context, items, new TextPickCallback(label, items, 3)).show();
            break;
        }
    }
}
