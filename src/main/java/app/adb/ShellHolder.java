/*
 * Holds the app's single ShellConfig in a static field.
 */
package app.adb;

/** The adb shell connection's settings, one for the app. */
public final class ShellHolder {
    public static final ShellConfig config = new ShellConfig();
}
