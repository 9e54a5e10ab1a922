/*
 * Makes a floating window draggable by moving its layout params with the finger.
 */
package drag;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import floatwindow.FloatWindow;

/** Moves a floating window with the finger; kind 0 drags it freely. */
public final class DragHandler {

    public final int kind;
    private float downX, downY;
    private int startX, startY;

    public DragHandler(int kind) {
        this.kind = kind;
    }

    /** Drags window by touches on its root view; a touch without a move stays a click. */
    @SuppressLint("ClickableViewAccessibility")
    public void attach(FloatWindow window) {
        window.view.setOnTouchListener((v, e) -> {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN -> {
                    downX = e.getRawX();
                    downY = e.getRawY();
                    // The finger and window positions are saved on touch down, so each move is
                    // measured from there, e.g. window x 100 and a finger 30 px right give x 130.
                    startX = window.params.x;
                    startY = window.params.y;
                }
                case MotionEvent.ACTION_MOVE -> {
                    // Raw coordinates are screen based, so the offset does not depend on where the
                    // view itself lies.
                    window.params.x = startX + (int) (e.getRawX() - downX);
                    window.params.y = startY + (int) (e.getRawY() - downY);
                    // Only updated while the view is attached; updateViewLayout throws for a view
                    // that is not in the window manager.
                    if (v.getParent() != null) window.windowManager.updateViewLayout(v, window.params);
                }
            }
            // Returning false leaves the events to the view's own handling, so click listeners on
            // the view still run.
            return false;
        });
    }
}
