/*
 * Holds the adb shell connection's password setting.
 */
package app.adb;

/** The adb shell connection's settings: the password its shell asks for. */
public final class ShellConfig {
    /**
     * Starts empty and is mutable, so it is set before use.
     */
    public String password = "";
}
