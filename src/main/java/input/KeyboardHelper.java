/*
 * Hides the input method for the window a given view belongs to.
 */
package input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard helpers. */
public final class KeyboardHelper {
    /** Hides the soft keyboard shown for view's window. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request is tied to view's window through its window token, so view should be
        // attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
