/*
 * Plays a short back-and-forth translation on a view, along X or Y. The swing is scaled to screen
 * density, and both public methods share shake.
 */
package app.focus;

import android.animation.ObjectAnimator;
import android.view.View;

/** Shakes a view whose focus cannot move further, so the remote user sees the edge. */
public final class EdgeShake {

    /** Shakes v sideways for millis ms. */
    public static void sideways(int millis, View v) {
        shake(v, "translationX", millis);
    }

    /** Shakes v up and down for millis ms. */
    public static void upDown(int millis, View v) {
        shake(v, "translationY", millis);
    }

    private static void shake(View v, String property, int millis) {
        // 6 dp in pixels, e.g. 12 px at density 2.
        float d = 6 * v.getResources().getDisplayMetrics().density;
        // The keyframes swing twice each way and end at 0, so the view returns to its place.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, property, 0, -d, d, -d, d, 0);
        anim.setDuration(millis);
        anim.start();
    }
}
