/*
 * Callback with the three strings that identify a picked app.
 */
package app.ui;

/** Receives a picked app: its name, package and launch screen class. */
public interface AppNamesListener {
    void onAppSelected(String appName, String pkgName, String className);
}
