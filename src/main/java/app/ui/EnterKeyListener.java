/*
 * Gives a form's last field TV-remote key handling toward its confirm button and the field above.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The last field of a form: enter presses the confirm button, down moves to it, up moves to the
 * field above (when there is one).
 */
public final class EnterKeyListener implements View.OnKeyListener {
    public final TextView button;
    public final View above;
    public final int kind;

    public EnterKeyListener(TextView button, View above, int kind) {
        this.button = button;
        this.above = above;
        this.kind = kind;
    }

    /** The only field of a form: nothing above it. */
    public EnterKeyListener(EditText field, TextView button) {
        this(button, null, 0);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down acts, so one press is not handled again on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        // Each branch returns what the action returned, so the key is consumed only if the click
        // or focus move took place.
        if (keyCode == KeyEvent.KEYCODE_ENTER) return button.performClick();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) return button.requestFocus();
        // With no field above, up falls through to false and the default focus search runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && above != null) return above.requestFocus();
        return false;
    }
}
