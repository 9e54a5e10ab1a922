package app.ui;

/**
 * A click handler whose only work is reading {@link BaseDialog#state}.
 */
public final class EmptyClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(android.view.View view) {
        // Only a read; the clicked view and the dialog are left untouched.
        int active = BaseDialog.state;
    }
}
