/*
 * Dispatches a dialog button click by kind; only kind 17 does anything, closing the dialog, and
 * every other kind ignores the click.
 */
package app.ui;

import android.view.View;

/** Dialog button clicks by kind: 17 closes the dialog (the cancel button of InputDialog type 14). */
public final class DialogClickAction implements View.OnClickListener {
    public final int kind;
    public final BaseDialog dialog;

    public DialogClickAction(int kind, BaseDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 17:
                dialog.dismiss();
                break;
        }
    }
}
