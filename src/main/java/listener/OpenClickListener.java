/*
 * Handles the two buttons of the auto-open screen by kind. Return closes the screen. Add opens
 * SwitchAppAddDialog and saves the list when a new pair comes back.
 */
package listener;

import android.view.View;

import app.ui.SwitchAppAddDialog;

import com.weltatro.appmanage.ui.ActivityAppShowAppOpen;

/** Buttons of ActivityAppShowAppOpen: 0 return, 1 add an app pair (stored at once). */
public final class OpenClickListener implements View.OnClickListener {

    public final ActivityAppShowAppOpen host;
    public final int kind;

    public OpenClickListener(ActivityAppShowAppOpen host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> host.finish();
            // The flag passed here is true; the close screen passes false. The new pair is shown
            // first, then the whole list is saved.
            case 1 -> new SwitchAppAddDialog(host, true, bean -> {
                host.adapter.addItem(bean);
                host.saveSwitchApps();
            }).show();
        }
    }
}
