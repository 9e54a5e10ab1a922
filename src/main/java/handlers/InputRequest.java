/*
 * Tells what an input dialog's text is for, by type and target.
 */
package handlers;

/** What an InputDialog's typed text is for: type 10 a file list action, else a settings key. */
public final class InputRequest {
    public final int type;
    public final Object target;

    public InputRequest(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
