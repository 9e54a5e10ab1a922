/*
 * Callback interface with one method, onDone, signalling that an action has finished.
 */
package app.ui;

public interface ActionListener {
    void onDone();
}
