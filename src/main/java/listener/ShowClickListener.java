/*
 * Handles the two buttons of the auto-close screen by kind. Return closes the screen. Add opens
 * SwitchAppAddDialog and saves the list when a new pair comes back.
 */
package listener;

import android.view.View;

import app.ui.SwitchAppAddDialog;

import com.weltatro.appmanage.ui.ActivityAppShowAppClose;

/** Buttons of ActivityAppShowAppClose: 0 return, 1 add an app pair (stored at once). */
public final class ShowClickListener implements View.OnClickListener {

    public final ActivityAppShowAppClose host;
    public final int kind;

    public ShowClickListener(ActivityAppShowAppClose host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> host.finish();
            // The flag passed here is false; the open screen passes true. The new pair is shown
            // first, then the whole list is saved.
            case 1 -> new SwitchAppAddDialog(host, false, bean -> {
                host.adapter.addItem(bean);
                host.saveSwitchApps();
            }).show();
        }
    }
}
