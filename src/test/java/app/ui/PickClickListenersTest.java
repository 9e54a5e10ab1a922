/*
 * Checks that ListPickClickListener and ItemPickerClickListener, when clicked on a plain TextView,
 * open a picker over the given rows and write the tapped row's text into that label.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import app.Robo;
import com.weltatro.appmanage.ui.ActivityNezha;
import com.yunpantv.app.R;
import java.util.*;
import org.junit.Test;

/** ListPickClickListener and ItemPickerClickListener show the pick (MenuOpenClickListener: AudioTestDialogTest). */
public class PickClickListenersTest extends Robo {

    private final ActivityNezha a = start(ActivityNezha.class);
    private final TextView label = new TextView(a);

    /**
     * Lets the picker finish showing, then taps the given row in the newest dialog.
     */
    private static void pickRow(int row) {
        idle();
        tap(latest(), row);
    }

    @Test
    public void inputDialogPickersShowThePick() {
        InputDialog input = new InputDialog(a, a, new CallbackHolder(null));
        ArrayList tables = new ArrayList<>(List.of("System", "Secure", "Global"));
        // The last argument (0 here, 1 below) is passed as given; each pick is checked only
        // through the label's text.
        new ListPickClickListener(input, tables, label, 0).onClick(label);
        pickRow(1);
        assertEquals("Secure", text(label));
        new ItemPickerClickListener(input, tables, label, 1).onClick(label);
        pickRow(2);
        assertEquals("Global", text(label));
    }
}
