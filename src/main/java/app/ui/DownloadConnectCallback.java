/*
 * Lets a connect dialog report success back to the code that started the download.
 */
package app.ui;

/** Told when a connect dialog has connected. */
public interface DownloadConnectCallback {
    void onConnected();
}
