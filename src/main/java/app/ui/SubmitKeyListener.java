/*
 * Turns Enter or the D-pad centre key on a field into one click of the given button, and returns
 * false for all other keys.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/** Enter (or the remote's centre key) in a one-line field presses the dialog's confirm button. */
public final class SubmitKeyListener implements View.OnKeyListener {
    public final TextView button;
    public final int kind;

    public SubmitKeyListener(TextView button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every other key to the field's normal handling.
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) return false;
        // Clicks once, on release; the press is consumed too so the field does not act on it.
        if (event.getAction() == KeyEvent.ACTION_UP) button.performClick();
        return true;
    }
}
