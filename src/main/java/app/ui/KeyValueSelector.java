/*
 * Backs one app-choosing row: a click shows AppSelectDialog, and the chosen app lands in key,
 * value and the row's label.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * A pick row of a dialog: a click opens the app picker, whose pick (through TextBinding) sets key
 * (app name) and value (package) and shows the key in keyView.
 */
public final class KeyValueSelector implements View.OnClickListener {

    public final BaseDialog dialog;
    public final TextView keyView;
    /**
     * Both start empty, so a row never picked reads as empty strings rather than null.
     */
    public String key = "";
    public String value = "";

    public KeyValueSelector(BaseDialog dialog, TextView keyView) {
        this.dialog = dialog;
        this.keyView = keyView;
    }

    @Override
    public void onClick(View view) {
        new AppSelectDialog(dialog.activity, dialog.context, false, new TextBinding(this)).show();
    }
}
