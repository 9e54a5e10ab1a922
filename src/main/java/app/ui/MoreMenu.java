/*
 * Shows the activity's more button if its layout has one. A click opens a dialog of the listener's
 * entries, and picks go back to the same listener.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.yunpantv.app.R;

import listener.MoreMenuListener;

/** The "更多" menu of a screen: a list of the listener's entries. */
public final class MoreMenu {

    public final Activity activity;
    public final Context context;
    public final int mode;
    public final MoreMenuListener listener;

    public MoreMenu(Activity activity, Context context, int mode, MoreMenuListener listener) {
        this.activity = activity;
        this.context = context;
        this.mode = mode;
        this.listener = listener;
        View button = activity.findViewById(R.id.v_btn_more);
        // Layouts without the button leave nothing wired, though show() can still be called
        // directly.
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> show());
        }
    }

    public AlertDialog show() {
        // The listener supplies both the labels and the click handling, so the index it receives
        // matches its own entries array.
        return new AlertDialog.Builder(activity).setTitle("更多").setItems(listener.entries(), listener).show();
    }
}
