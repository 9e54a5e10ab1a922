/*
 * Implemented by an object that maps an action number to its own behaviour.
 */
package app.ui;

/** Something that runs one of its numbered actions when a dialog is confirmed (see ActionTask). */
public interface ItemActionHost {
    void performAction(int action);
}
