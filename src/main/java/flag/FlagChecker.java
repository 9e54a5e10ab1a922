/*
 * Checks one permission of this app through AppStart.instance.
 */
package flag;

import android.content.pm.PackageManager;

import com.weltatro.appmanage.base.AppStart;

/** Tells whether the app holds WRITE_SECURE_SETTINGS (granted over adb), so it can switch its own services on. */
public final class FlagChecker {

    public static boolean isEnabled() {
        // Android grants this permission only through adb or to system apps, so a normal install
        // gives false.
        return AppStart.instance.checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
    }
}
