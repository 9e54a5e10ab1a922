/*
 * Lists every display except the default one and, on a pick, shows a SecondaryScreenPresentation
 * there. Each display gives two rows, so a row position maps to a display and a mode; only one
 * presentation is open at a time, and closing the dialog closes it too. The static show methods
 * fill the current presentation with the dialog's text or with plain black.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yunpantv.app.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MenuAdapter;

/**
 * Lists the secondary screens; a pick opens SecondaryScreenPresentation there: mode 0 shows text,
 * mode 1 blacks the screen out.
 */
public final class DualScreenDialog extends BaseDialog {
    public final String text;
    /**
     * Kept in the same order as the rows, two rows per display.
     */
    public final List<Display> displays = new ArrayList<>();
    public SecondaryScreenPresentation presentation;

    public DualScreenDialog(Activity activity, Context context, String text) {
        super(activity, context, R.layout.dialog_menu);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText("副屏显示");
        List<String> rows = new ArrayList<>();
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : manager.getDisplays()) {
            // The default display holds this dialog, so it is left out; with no other display the
            // list is empty.
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                displays.add(display);
                rows.add(display.getName() + "：显示文字");
                rows.add(display.getName() + "：黑屏");
            }
        }
        MenuAdapter adapter = new MenuAdapter();
        adapter.setItems(rows);
        // E.g. with two extra displays the rows are 0 to 3; row 3 gives index 1 and mode 1, a
        // black second display.
        adapter.onItemClickListener = (list, view, position) -> open(position / 2, position % 2);
        RecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    /** Shows the presentation on displays[index] in mode (0 text, 1 black), replacing an open one. */
    public void open(int index, int mode) {
        // The old presentation is closed first, so a second one never stays open on any screen.
        if (presentation != null) {
            presentation.dismiss();
        }
        presentation = new SecondaryScreenPresentation(this, context, displays.get(index), mode);
        presentation.show();
    }

    /** The presentation shows the dialog's text, large and centred. */
    public static void showMain(DualScreenDialog dialog) {
        // Reads dialog.presentation, so it must already be set when this is called.
        TextView view = new TextView(dialog.presentation.getContext());
        view.setText(dialog.text);
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        dialog.presentation.setContentView(view);
    }

    /** The presentation shows a black screen. */
    public static void showAlternate(DualScreenDialog dialog) {
        View view = new View(dialog.presentation.getContext());
        view.setBackgroundColor(Color.BLACK);
        dialog.presentation.setContentView(view);
    }

    @Override
    public void dismiss() {
        // The presentation is its own window on another display; it is closed here so it does not
        // outlive the dialog.
        if (presentation != null) {
            presentation.dismiss();
            presentation = null;
        }
        super.dismiss();
    }
}
