/*
 * Both fields start as empty strings, not null.
 */
package app.ui;

/** A pair of apps picked one after the other (packages of the first and the second app). */
public final class AppInfo {

    public String firstApp = "";
    public String secondApp = "";
}
