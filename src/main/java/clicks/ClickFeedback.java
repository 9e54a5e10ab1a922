/*
 * Gives audible feedback for a click triggered from code.
 */
package clicks;

import android.view.SoundEffectConstants;
import android.view.View;

/** Feedback for a click made in code (the item view of a list). */
public final class ClickFeedback {
    public static void perform(View view) {
        // Plays only the click sound, and only if the view and the system have sound effects
        // enabled. There is no haptic feedback.
        view.playSoundEffect(SoundEffectConstants.CLICK);
    }
}
