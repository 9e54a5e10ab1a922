/*
 * Copies the chosen string from values into field.
 */
package app.ui;

import android.widget.TextView;

import java.util.List;

/** Writes the picked row of a list picker into a text field. */
public final class NumberPickListener implements SelectListener {
    public final TextView field;
    public final List<String> values;

    public NumberPickListener(TextView field, List<String> values) {
        this.field = field;
        this.values = values;
    }

    @Override
    public void onSelect(int index) {
        // index must be within values, which is meant to line up with the picker's rows.
        field.setText(values.get(index));
    }
}
