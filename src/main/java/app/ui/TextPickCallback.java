/*
 * Writes a list pick into a text view, picking the entry by its index in the shared list.
 */
package app.ui;

import android.widget.TextView;

import java.util.List;

/** A list-picker pick for a text field: the picked entry's text is shown in view. */
public final class TextPickCallback implements SelectListener {
    public final TextView view;
    public final List list;
    public final int kind;

    /**
     * list must hold the entries in the order the picker showed them, because onSelect looks the
     * pick up by index.
     */
    public TextPickCallback(TextView view, List list, int kind) {
        this.view = view;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void onSelect(int index) {
        // Kinds outside 0 to 3 leave the view unchanged, and String.valueOf writes "null" for a
        // null entry.
        switch (kind) {
            // 0, 1: ListPickClickListener (table, value type); 2, 3: ItemPickerClickListener.
            case 0, 1, 2, 3 -> view.setText(String.valueOf(list.get(index)));
        }
    }
}
