/*
 * A key listener whose behaviour depends on kind; for kinds 5 and 6 it redirects the up key.
 */
package app.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keys in the search field of ActivityApps (kind 5) and ActivityAppsPermissions (kind 6): up moves
 * the focus to the return button, which the field otherwise cannot reach with the remote.
 */
public final class AppKeyListener implements View.OnKeyListener {

    public final Activity activity;
    public final View upTarget;
    public final int kind;

    public AppKeyListener(Activity activity, View upTarget, int kind) {
        this.activity = activity;
        this.upTarget = upTarget;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 5:
            case 6:
                // Only the press (ACTION_DOWN) moves focus, so the matching release does not act
                // again. The event counts as handled only if the focus move succeeded.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return upTarget.requestFocus();
                }
                // Other keys return false, so the field still gets typing and other navigation.
                return false;
            default:
                return false;
        }
    }
}
