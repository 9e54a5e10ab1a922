/*
 * Click callback for views inside a floating window, handed the window so the listener can close
 * it.
 */
package floatwindow;

import android.view.View;

/** Click on a view of a floating window; window is the window it belongs to. */
public interface WindowClickListener {
    void onClick(WindowHandle window, View view);
}
