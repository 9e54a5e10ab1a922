/*
 * A Presentation shown on a given Display that hands its setup to the dialog that created it.
 * Modes 0 and 3 call DualScreenDialog.showMain and modes 1 and 2 call showAlternate once the base
 * onCreate has run. Any other mode treats the owner as an OverlayDialog. When its
 * transparentWindow flag is set, that dialog's window loses its background and dimming.
 */
package app.ui;

import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public final class SecondaryScreenPresentation extends Presentation {
    public final int mode;
    public final BaseDialog owner;

    // 0 : DualScreenDialog
    // 1 : DualScreenDialog
    // 2 : DualScreenDialog
    // 3 : DualScreenDialog
    // other : OverlayDialog
    public SecondaryScreenPresentation(BaseDialog owner, Context context, Display display, int mode) {
        // Presentation binds to the target Display at construction, and the owner's setup runs
        // later in onCreate.
        super(context, display);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (this.mode) {
        case 0:
            // super.onCreate runs first in every branch, so the Presentation's window exists
            // before the owner's code runs.
            super.onCreate(savedInstanceState);
            DualScreenDialog.showMain((DualScreenDialog) this.owner);
            break;
        case 1:
            super.onCreate(savedInstanceState);
            DualScreenDialog.showAlternate((DualScreenDialog) this.owner);
            break;
        case 2:
            super.onCreate(savedInstanceState);
            DualScreenDialog.showAlternate((DualScreenDialog) this.owner);
            break;
        case 3:
            super.onCreate(savedInstanceState);
            DualScreenDialog.showMain((DualScreenDialog) this.owner);
            break;
        default:
            super.onCreate(savedInstanceState);
            OverlayDialog host = (OverlayDialog) this.owner;
            if (host.transparentWindow) {
                // The window changed here belongs to host.dialog, not to this Presentation; a null
                // dialog or window skips the styling.
                Dialog dialog = host.dialog;
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        try {
                            window.getDecorView().setBackgroundColor(0);
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            // dimAmount 0 with FLAG_DIM_BEHIND set keeps the dim layer, but fully
                            // transparent.
                            attributes.dimAmount = 0.0F;
                            window.setAttributes(attributes);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        } catch (Exception unused) {
                        }
                    }
                }
            }
            break;
        }
    }
}
