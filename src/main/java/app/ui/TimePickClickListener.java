/*
 * Opens InputDialog's number picker for one time field of the time window form when that field is
 * clicked, with a flag chosen by the field's kind.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

/** A time field of the time window form (InputDialog type 2): opens the number picker for it. */
public final class TimePickClickListener implements View.OnClickListener {
    public final InputDialog dialog;
    public final TextView field;
    public final int kind;

    public TimePickClickListener(InputDialog dialog, TextView field, int kind) {
        this.dialog = dialog;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kinds 0 and 2 pass true and every other kind passes false, so adding a kind means
        // choosing which group it joins.
        switch (kind) {
            case 0:
            case 2:
                dialog.showNumberPicker(field, true);
                break;
            default:
                dialog.showNumberPicker(field, false);
                break;
        }
    }
}
