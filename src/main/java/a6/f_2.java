package a6;

import android.view.View;

/** Click on a view of a floating window; window is the window it belongs to. */
public interface f_2 {
    void c(d_2 window, View view);
}
