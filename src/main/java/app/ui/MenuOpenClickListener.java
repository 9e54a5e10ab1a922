/*
 * Opens a MenuDialog over the given list for an AudioTestDialog. The picked entry is handled by a
 * MenuItemCallback bound to the same owner, list and text view.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Opens a {@link MenuDialog} over a list; the <em>kind</em> decides how
 * the picked entry is applied.
 */
public final class MenuOpenClickListener implements View.OnClickListener {
    public final AudioTestDialog owner;
    public final ArrayList list;
    public final TextView view;

    public MenuOpenClickListener(AudioTestDialog owner, ArrayList list, TextView view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.list = list;
        this.view = view;
    }

    public final int kind;

    @Override
    public void onClick(android.view.View view) {
        // kind maps to the callback's flag crosswise: 0 gives 1, 1 gives 0, and any other kind
        // gives 2.
        switch (kind) {
            case 0 -> {
                new MenuDialog(owner.activity, owner.context, list, new MenuItemCallback(owner, list, this.view, 1)).show();
            }
            case 1 -> {
                new MenuDialog(owner.activity, owner.context, list, new MenuItemCallback(owner, list, this.view, 0)).show();
            }
            default -> {
                new MenuDialog(owner.activity, owner.context, list, new MenuItemCallback(owner, list, this.view, 2)).show();
            }
        }
    }
}
