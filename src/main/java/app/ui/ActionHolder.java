/*
 * Keeps one untyped presenter reference for later use by an input.
 */
package app.ui;

/** Holds the file list presenter an input is for. */
public final class ActionHolder {
    public final Object presenter;

    public ActionHolder(Object presenter) {
        this.presenter = presenter;
    }
}
