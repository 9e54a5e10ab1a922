package app.helper;

import android.widget.TextView;

/** Small readers of views. */
public final class ViewHelper {

    /** The text of an input without outer blanks. */
    public static String textOf(TextView view) {
        return view.getText().toString().trim();
    }
}
