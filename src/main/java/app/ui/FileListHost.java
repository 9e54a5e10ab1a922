/*
 * Implemented by a screen that receives the chosen flags as one combined int.
 */
package app.ui;

/** Takes the Intent flags picked in IntentFlagsDialog. */
public interface FileListHost {
    void onFlags(int flags);
}
