/*
 * One listener type for many buttons, with the action picked by kind when the click arrives.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

/** Button clicks of the app screens: kinds 22 (ActivityApps) and 23 (ActivityAppsPermissions) close the screen. */
public final class AppClickListener implements View.OnClickListener {

    public final int kind;
    public final Activity activity;

    public AppClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 22:
            case 23:
                activity.finish();
                break;
            // Kinds other than 22 and 23 leave the click without effect.
            default:
                break;
        }
    }
}
