/*
 * Moves focus between stacked views on remote presses.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

/** Remote-control focus for a dialog's input field: down moves to the view below, up to the view above. */
public final class NextFocusKeyListener implements View.OnKeyListener {
    public final View below;
    public final View above;
    public final int kind;

    public NextFocusKeyListener(View below, View above, int kind) {
        this.below = below;
        this.above = above;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one press moves focus once. Key-up and other keys return
        // false and keep their normal handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        // The return value says whether focus moved, so a refused move lets the key pass on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) return below.requestFocus();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) return above.requestFocus();
        return false;
    }
}
