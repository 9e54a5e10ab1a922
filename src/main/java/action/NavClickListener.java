/*
 * Handles the three buttons of the automation screen, chosen by kind; the screen's own methods do
 * the work.
 */
package action;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.weltatro.appmanage.ui.ActivityAutomation;

/** Buttons of the automation screen: 0 return, 1 accessibility settings, 2 start the service. */
public final class NavClickListener implements View.OnClickListener {

    public final ActivityAutomation host;
    public final int kind;

    public NavClickListener(ActivityAutomation host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> host.finish();
            // The result comes back to AutomationCallback kind 1, which shows the new state.
            case 1 -> host.permissionLauncher.launch(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            // Passes false, unlike AutomationCallback kind 1, which passes true after returning
            // from the settings.
            case 2 -> host.startService(false);
        }
    }
}
