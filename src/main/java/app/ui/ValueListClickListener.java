/*
 * Lets the user replace an input field's text with one of a fixed set of values. Each click builds
 * a new MenuDialog over the values, and NumberPickListener puts the pick into the field.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/** Opens a picker over preset values; the pick replaces the field's text. */
public final class ValueListClickListener implements View.OnClickListener {
    public final InputDialog dialog;
    public final ArrayList<String> values;
    public final EditText field;

    public ValueListClickListener(InputDialog dialog, ArrayList<String> values, EditText field) {
        this.dialog = dialog;
        this.values = values;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // A fresh menu is made on every click, so changes to the values list show up the next time
        // it opens.
        new MenuDialog(dialog.activity, dialog.context, values, new NumberPickListener(field, values)).show();
    }
}
