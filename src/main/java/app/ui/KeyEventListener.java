/*
 * Handles key events for a view according to kind. Only kind 7 acts; every other kind returns
 * false, so the view's normal key handling runs.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.weltatro.appmanage.ui.ActivityClean;

/** Key handling of a view; kind 7: down from ActivityClean's clean button goes into the list. */
public final class KeyEventListener implements View.OnKeyListener {

    public final Object host;
    public final int kind;

    public KeyEventListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (kind) {
            case 7: {
                // Other keys are not consumed.
                if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) return false;
                // With no rows the key is swallowed, so focus stays on the button.
                ActivityClean screen = (ActivityClean) host;
                // Both the down and up events of DPAD_DOWN are consumed, but focus moves only on
                // the down event.
                if (event.getAction() == KeyEvent.ACTION_DOWN && screen.adapter.getItemCount() > 0) screen.list.requestFocus();
                return true;
            }
            default:
                return false;
        }
    }
}
