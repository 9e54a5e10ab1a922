/*
 * Runnable work chosen by kind. Kind 20 adds StartService to the enabled notification listeners in
 * secure settings.
 */
package app.ui;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.provider.Settings;

import com.weltatro.appmanage.service.StartService;
import com.weltatro.appmanage.ui.ActivityBootStartTask;
import com.weltatro.appmanage.util.StorageUtils;

/** Background work of a screen. */
public final class ActivityTask implements Runnable {

    public final int kind;
    public final Object host;

    public ActivityTask(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20 -> {
                ActivityBootStartTask screen = (ActivityBootStartTask) host;
                ContentResolver resolver = screen.getContentResolver();
                String name = new ComponentName(screen, StartService.class).flattenToString();
                String enabled = Settings.Secure.getString(resolver, "enabled_notification_listeners");
                // A missing setting is treated as an empty list.
                enabled = enabled == null ? "" : enabled;
                if (enabled.contains(name)) return;
                try {
                    // The setting is a colon-separated list: an empty list becomes just the name,
                    // otherwise the name is appended after a colon. Writing secure settings needs
                    // a permission the app may lack, hence the catch.
                    Settings.Secure.putString(resolver, "enabled_notification_listeners", enabled.isEmpty() ? name : enabled + ":" + name);
                } catch (SecurityException e) {
                    StorageUtils.showError("授权失败，将无法实现开机自动执行任务");
                }
            }
        }
    }
}
