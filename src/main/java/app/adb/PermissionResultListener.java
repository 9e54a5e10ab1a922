/*
 * Callback for whether a permission may be changed before a toggle.
 */
package app.adb;

/** Hears whether the app may change a permission (isGranted) before it toggles one. */
public interface PermissionResultListener {
    void onResult(String permission, boolean isGranted);
}
