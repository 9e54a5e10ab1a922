/*
 * Single shared instance whose isConnected reads AdbManager.client's connected flag on each call,
 * keeping no state of its own.
 */
package services;

import app.adb.AdbManager;

/** The app's adb connection as SettingsClickListener sees it: the state of AdbManager.client. */
public final class ConnectionHolder {
    public static final ConnectionHolder connection = new ConnectionHolder();

    public boolean isConnected() {
        return AdbManager.client.connected;
    }
}
