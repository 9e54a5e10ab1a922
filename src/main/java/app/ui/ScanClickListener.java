/*
 * Handles the scan dialog's buttons. Mode 0 closes the dialog and starts the scan on the
 * ScanScreen stored as the dialog's data; any other mode only closes it.
 */
package app.ui;

import android.view.View;

import app.screen.ScanScreen;

/** Buttons of the scan dialog (InputDialog type 12): mode 0 closes and starts the screen's scan, mode 1 closes. */
public final class ScanClickListener implements View.OnClickListener {
    public final InputDialog dialog;
    public final int mode;

    public ScanClickListener(InputDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The dialog is dismissed first, so the scan starts with it already gone;
                // dialog.data must be a ScanScreen.
                dialog.dismiss();
                ((ScanScreen) dialog.data).startScan();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
