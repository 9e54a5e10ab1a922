/*
 * Flips one of the two search filters kept in the shared StorageManager.state, then redraws the
 * row's check icon from the new value, so the icon matches the flag it just wrote.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.yunpantv.app.R;

/**
 * A check row of the file search dialog: kind 3 flips whether files are searched, kind 4 whether
 * directories are, and the icon shows the new state.
 */
public final class CheckToggleListener implements View.OnClickListener {
    public final ImageView icon;
    public final int kind;

    public CheckToggleListener(ImageView icon, int kind) {
        this.icon = icon;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        StorageState state = StorageManager.state;
        boolean on;
        switch (kind) {
            case 3:
                // Any kind other than 3 lands in default and flips searchDirs; the value of the
                // assignment is the flag after the flip.
                on = state.searchFiles = !state.searchFiles;
                break;
            default:
                on = state.searchDirs = !state.searchDirs;
                break;
        }
        icon.setImageResource(on ? R.drawable.tp_check1 : R.drawable.tp_check2);
    }
}
