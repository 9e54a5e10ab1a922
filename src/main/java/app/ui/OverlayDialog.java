/*
 * Pairs a main-screen notice with a presentation on a secondary display. onCreate shows the text
 * and, if a presentation display exists, opens SecondaryScreenPresentation in mode 4 on the first
 * one. dismiss closes the presentation before this dialog, so it never outlives it.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

import com.yunpantv.app.R;

/**
 * A notice on the main screen that, while shown, puts SecondaryScreenPresentation (mode 4) on the
 * first secondary screen; with transparentWindow the presentation makes this dialog see-through.
 */
public final class OverlayDialog extends BaseDialog {
    public final String text;
    public final boolean transparentWindow;
    /** The window the presentation styles: this dialog. */
    public final Dialog dialog = this;
    public SecondaryScreenPresentation presentation;

    public OverlayDialog(Activity activity, Context context, String text, boolean transparentWindow) {
        // The menu layout is used only for its title view, which holds the text.
        super(activity, context, R.layout.dialog_menu);
        this.text = text;
        this.transparentWindow = transparentWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(text);
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] screens = manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        // With no presentation display, presentation stays null and only the notice shows.
        if (screens.length > 0) {
            presentation = new SecondaryScreenPresentation(this, context, screens[0], 4);
            presentation.show();
        }
    }

    @Override
    public void dismiss() {
        if (presentation != null) {
            presentation.dismiss();
            // Cleared so a second dismiss does not touch the presentation again.
            presentation = null;
        }
        super.dismiss();
    }
}
