/*
 * Handles key presses at the edge of a TvRecyclerView. Kind 0 stops focus from leaving and shakes
 * the focused row instead.
 */
package app.ui;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** Keys that would move focus out of a list, chosen by kind. */
public final class BorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
    public final int kind;

    public BorderKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View focused) {
        switch (kind) {
            case 0:
                // The row keeps the focus and shakes, so focus never leaves the dialog's list.
                if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                    app.focus.EdgeShake.sideways(300, focused);
                } else {
                    app.focus.EdgeShake.upDown(300, focused);
                }
                // Returning true consumes the key, so the list never moves focus out.
                return true;
        }
        // Other kinds return false and leave the key to the list's default handling.
        return false;
    }
}
