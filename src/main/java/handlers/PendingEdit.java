/*
 * A settings key waiting for its new value, and its owner.
 */
package handlers;

/** A settings key waiting for its new value, and the editor that writes it. */
public final class PendingEdit {
    public final Object owner;
    public final String key;

    public PendingEdit(Object owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
