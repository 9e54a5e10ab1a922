/*
 * Wraps a PopupMenu built afresh on each show from the items' string forms and anchored at the
 * given view; a pick passes the item's index to the SelectListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/** A pop-up menu of items next to an anchor view; a pick hands its index to listener. */
public final class ContextMenuDialog {
    public final Activity activity;
    public final Context context;
    public final View anchor;
    public final List items;
    public final SelectListener listener;
    public PopupMenu menu;

    public ContextMenuDialog(Activity activity, Context context, View anchor, List items, SelectListener listener) {
        this.activity = activity;
        this.context = context;
        this.anchor = anchor;
        this.items = items;
        this.listener = listener;
    }

    public void show() {
        // Each show builds a new menu and replaces the field, so items changed since the last show
        // appear.
        menu = new PopupMenu(activity, anchor);
        for (int i = 0; i < items.size(); i++) {
            // The item id is its index, handed back on a pick.
            menu.getMenu().add(Menu.NONE, i, i, String.valueOf(items.get(i)));
        }
        menu.setOnMenuItemClickListener(item -> {
            listener.onSelect(item.getItemId());
            // Returning true marks the click as handled.
            return true;
        });
        menu.show();
    }
}
