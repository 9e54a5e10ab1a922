/*
 * Debounces taps by disabling a view and posting its re-enable on the view's own message queue.
 */
package app.helper;

import android.view.View;

/** Small helpers for taps and streams. */
public final class IoUtils {

    /** Disables view for ms so a quick second tap cannot run the action again. */
    public static void preventDoubleClick(long ms, View view) {
        view.setEnabled(false);
        // For example, ms 500 keeps the view disabled for half a second after the tap.
        view.postDelayed(() -> view.setEnabled(true), ms);
    }
}
