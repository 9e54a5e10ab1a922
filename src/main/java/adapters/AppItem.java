/*
 * Extends AppBean with a picked flag for grid cells that can be toggled.
 */
package adapters;

import com.weltatro.appmanage.db.AppBean;

/** An app cell that can be picked: the app plus whether it is in the picked set. */
public final class AppItem extends AppBean {

    public boolean selected;

    public AppItem(String name, String pack, boolean isSystem, boolean selected) {
        // The superclass takes the package before the name, the reverse of this constructor's
        // order.
        super(pack, name, 0, isSystem);
        this.selected = selected;
    }
}
