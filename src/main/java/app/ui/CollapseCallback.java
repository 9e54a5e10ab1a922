/*
 * Runs one of two deferred jobs on a dialog, picked by kind; any other kind does nothing.
 */
package app.ui;

import android.view.View;

import com.weltatro.appmanage.util.AppConfig;

/** Deferred work on a dialog, chosen by kind. */
public final class CollapseCallback implements Runnable {
    public final int kind;
    public final Object host;

    public CollapseCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // CollapseHost (on a worker thread): the notice the user hid stays hidden.
                AppConfig config = AppConfig.instance;
                // CollapseHost reads the in-memory flag on its next creation; the stored boolean
                // is saved so the choice holds after a restart.
                config.tipHidden = true;
                config.store.putBoolean("Tip_Hidden", true);
                config.save();
                break;
            }
            case 7: {
                // MenuDialog: once the list is laid out, the first row takes the D-pad focus.
                View first = ((MenuDialog) host).menuList.getChildAt(0);
                // An empty list has no child 0, so nothing takes focus.
                if (first != null) {
                    first.requestFocus();
                }
                break;
            }
        }
    }
}
