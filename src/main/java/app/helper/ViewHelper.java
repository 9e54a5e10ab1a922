/*
 * Two static readers: one indexes a list adapter from its end, the other returns an input's
 * trimmed text.
 */
package app.helper;

import android.widget.TextView;

/** Small readers of views. */
public final class ViewHelper {

    /** The n-th item from the end of a list (1 = the last). */
    public static Object itemFromEnd(adapter.ListAdapter<?> list, int n) {
        // For example, n = 1 with size 5 reads index 4.
        return list.getItem(list.size() - n);
    }

    /** The text of an input without outer blanks. */
    public static String textOf(TextView view) {
        // For example, "  abc " gives "abc".
        return view.getText().toString().trim();
    }
}
