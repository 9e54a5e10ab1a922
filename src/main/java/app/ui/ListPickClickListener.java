package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Opens a list picker for a {@link TextView} field; the <em>kind</em>
 * flag is handed on to the callback that applies the pick.
 */
public final class ListPickClickListener implements View.OnClickListener {
    public final InputDialog owner;
    public final ArrayList list;
    public final TextView view;

    public ListPickClickListener(InputDialog owner, ArrayList list, TextView view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.list = list;
        this.view = view;
    }

    public final int kind;

    @Override
    public void onClick(android.view.View view) {
        // Both branches open the same untitled MenuDialog; only the flag handed to
        // TextPickCallback differs, 0 for kind 0 and 1 for any other kind.
        switch (kind) {
            case 0 -> {
                // this.view is the target field, not the clicked view parameter.
                new MenuDialog(owner.activity, owner.context, list, new TextPickCallback(this.view, list, 0)).show();
            }
            default -> {
                new MenuDialog(owner.activity, owner.context, list, new TextPickCallback(this.view, list, 1)).show();
            }
        }
    }
}
