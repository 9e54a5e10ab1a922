/*
 * Click listener that shows a menu, chosen by kind.
 */
package common;

import android.view.View;
import android.widget.PopupMenu;

/** Opens a menu on a click; kind 21: the range menu (PopupMenu) of ActivityAppTraffic. */
public final class MenuShowListener implements View.OnClickListener {

    public final int kind;
    public final Object menu;

    public MenuShowListener(int kind, Object menu) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // Only kind 21 does anything; for any other kind a click is ignored.
        switch (kind) {
            case 21:
                ((PopupMenu) menu).show();
                break;
        }
    }
}
