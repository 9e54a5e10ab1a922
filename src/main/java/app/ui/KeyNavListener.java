package app.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad handling for the rows of MediaControlDialog, one row per mode.
 */
public final class KeyNavListener implements View.OnKeyListener {
    // 0 : MediaControlDialog
    // 1 : MediaControlDialog
    // 2 : MediaControlDialog
    // 3 : MediaControlDialog
    public final int mode;
    public final MediaControlDialog host;

    public KeyNavListener(MediaControlDialog host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.mode) {
        case 0:
            MediaControlDialog host = this.host;
            host.getClass();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Acts only on action 0 (key down), but the key is consumed on down and up alike
                // so the default focus search never runs.
                if (event.getAction() == 0) {
                    host.thirdRow.requestFocus();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == 0) {
                    app.focus.EdgeShake.sideways(333, view);
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.getAction() == 0) {
                    app.focus.EdgeShake.sideways(332, view);
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getAction() == 0) {
                    app.focus.EdgeShake.upDown(331, view);
                }
                return true;
            }
            return false;
        case 1:
            MediaControlDialog host_1 = this.host;
            host_1.getClass();
            // Down moves to the second row. Up is consumed with no move, so focus cannot leave
            // this row upward.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                host_1.secondRow.requestFocus();
                return true;
            }
            // Consumes the matching key-up too. Left and right fall through to default handling.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            return false;
        case 2:
            MediaControlDialog host_2 = this.host;
            host_2.getClass();
            // Middle row: down goes to the third row, up to the top row.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    host_2.thirdRow.requestFocus();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    host_2.topRow.requestFocus();
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            return false;
        default:
            MediaControlDialog host_3 = this.host;
            host_3.getClass();
            // Third row: down goes to the bottom row, up back to the second row.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    host_3.bottomRow.requestFocus();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    host_3.secondRow.requestFocus();
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            return false;
        }
    }
}
