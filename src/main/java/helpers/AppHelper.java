/*
 * Broadcasts a settings-changed signal that only receivers inside this same app can get.
 */
package helpers;

import android.content.Context;
import android.content.Intent;

/** Tells the app's running services that the settings changed, so they read them again. */
public final class AppHelper {
    public static void applySettings(Context context) {
        // The action is the package name plus ".UP_SETTINGS", and setPackage limits delivery to
        // this app's own receivers.
        context.sendBroadcast(new Intent(context.getPackageName() + ".UP_SETTINGS").setPackage(context.getPackageName()));
    }
}
