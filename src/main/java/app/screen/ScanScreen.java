/*
 * Single callback through which a screen's storage scan is started.
 */
package app.screen;

/** A screen that can scan storage; InputDialog type 12 asks before it starts. */
public interface ScanScreen {
    void startScan();
}
