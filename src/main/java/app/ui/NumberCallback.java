/*
 * One-method callback that gets the whole number entered in an InputDialog.
 */
package app.ui;

/** Receives the number typed in an InputDialog. */
public interface NumberCallback {
    void accept(int number);
}
