/*
 * Redirects D-pad key events on the rows of a MediaControlDialog so focus jumps to a fixed row of
 * the host instead of following the default focus search. The mode fixes the routing. Mode 0 sends
 * up to thirdRow and answers left, right and down with an EdgeShake call. Mode 1 sends down to
 * secondRow, mode 2 sends down to thirdRow and up to topRow, and other modes send down to
 * bottomRow and up to secondRow.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyNavListener implements View.OnKeyListener {
    // 0 : MediaControlDialog
    // 1 : MediaControlDialog
    // 2 : MediaControlDialog
    // 3 : MediaControlDialog
    public final int mode;
    public final MediaControlDialog host;

    /**
     * mode is read on every key event, and every value above 2 takes the default branch.
     */
    public KeyNavListener(MediaControlDialog host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.mode) {
        case 0:
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Acts only on key down, but the key is consumed on down and up alike
                // so the default focus search never runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    host.thirdRow.requestFocus();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    app.focus.EdgeShake.sideways(333, view);
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    app.focus.EdgeShake.sideways(332, view);
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    app.focus.EdgeShake.upDown(331, view);
                }
                return true;
            }
            return false;
        case 1:
            // Only DPAD_DOWN moves focus here; DPAD_UP falls through to the next check and is
            // swallowed, so focus stays where it is.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                host.secondRow.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            return false;
        case 2:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    host.thirdRow.requestFocus();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    host.topRow.requestFocus();
                    return true;
                }
            }
            // Catches the ACTION_UP half of the same keys, so the release is consumed too and
            // cannot trigger a second focus move.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            return false;
        default:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    host.bottomRow.requestFocus();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    host.secondRow.requestFocus();
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            // Any other key, such as DPAD_CENTER, returns false so the view handles it normally.
            return false;
        }
    }
}
