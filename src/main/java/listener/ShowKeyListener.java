/*
 * Keeps D-pad focus at the edges of the auto-close screen's two buttons by consuming the key that
 * would move it off. Returning true stops the default focus search; false lets it run.
 */
package listener;

import android.view.KeyEvent;
import android.view.View;

import com.weltatro.appmanage.ui.ActivityAppShowAppClose;

/**
 * Keys on the buttons of ActivityAppShowAppClose (0 return, 1 add): focus does not leave the
 * screen's edge (left of return, right of add) nor go down into an empty list.
 */
public final class ShowKeyListener implements View.OnKeyListener {

    public final ActivityAppShowAppClose host;
    public final int kind;

    public ShowKeyListener(ActivityAppShowAppClose host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the press is judged; the matching key-up passes on unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        // Down is consumed on both buttons while the list has no rows, and passed on once it has
        // some.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) return host.adapter.size() == 0;
        return switch (kind) {
            case 0 -> keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
            case 1 -> keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
            default -> false;
        };
    }
}
