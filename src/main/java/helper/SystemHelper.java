/*
 * Static queries to the Android system: whether a service is running, whether an accessibility
 * service is enabled, and whether an intent resolves to an activity. It also starts a screen and
 * returns to the home screen.
 */
package helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Questions to the system about services and intents, and screen moves (also named app.system.SystemHelper). */
public final class SystemHelper {

    /** True when a service of this class is running in this app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. The match is on the fully qualified class
        // name only, so the first service of that class returns true.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** True when the accessibility service is switched on in the system settings. */
    public static boolean isServiceEnabled(Context context, Class<?> service) {
        // The setting lists enabled services as flattened component names. It can be null when
        // nothing was ever enabled, which yields false.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String name = new ComponentName(context, service).flattenToString();
        // This is a substring search, so the service's flattened "package/class" name only needs
        // to appear somewhere in the setting's text.
        return enabled != null && enabled.contains(name);
    }

    /** Starts a screen; kind 1 starts it from outside an activity (the intent has NEW_TASK). */
    public static void launchActivity(Context context, int kind, Intent intent) {
        // Any kind other than 1 starts nothing.
        switch (kind) {
            case 1 -> context.startActivity(intent);
        }
    }

    /** Sends the app behind the home screen, as the home key would. */
    public static void moveToBackground(Context context) {
        // NEW_TASK lets a non-activity context, such as a service, start the home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // An empty result means startActivity would find no activity for this intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
