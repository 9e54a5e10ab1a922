/*
 * Static tag-to-toast map that FloatToast fills on show and clears on cancel. cancel(tag) cancels
 * the toast found under the tag and does nothing for an unknown tag.
 */
package toast;

import java.util.HashMap;
import java.util.Map;

/** The floating toasts on screen, by tag, so a new one can replace the old. */
public final class FloatToastManager {
    public static final Map<String, FloatToast> shown = new HashMap<>();

    /** Removes the toast showing under tag, if any. */
    public static void cancel(String tag) {
        FloatToast toast = shown.get(tag);
        if (toast != null) {
            toast.cancel();
        }
    }
}
