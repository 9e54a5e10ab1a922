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
        // Kind is not passed through as-is: kind 0 gives callback kind 1, kind 1 gives 0, and any
        // other value gives 2.
        switch (kind) {
            case 0 -> {
                AudioTestDialog p = owner;
                ArrayList q = list;
                // this.view is the field to update, not the clicked view parameter.
                TextView r = this.view;
                MenuItemCallback s = new MenuItemCallback(p, q, r, 1);
                new MenuDialog(p.activity, p.context, q, s).show();
            }
            case 1 -> {
                AudioTestDialog p = owner;
                ArrayList q = list;
                TextView r = this.view;
                MenuItemCallback s = new MenuItemCallback(p, q, r, 0);
                new MenuDialog(p.activity, p.context, q, s).show();
            }
            default -> {
                AudioTestDialog p = owner;
                ArrayList q = list;
                TextView r = this.view;
                MenuItemCallback s = new MenuItemCallback(p, q, r, 2);
                new MenuDialog(p.activity, p.context, q, s).show();
            }
        }
    }
}
