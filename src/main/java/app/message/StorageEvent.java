/*
 * An immutable message holding an event type code and, for mount events, the drive's path. The
 * one-argument constructor leaves path null.
 */
package app.message;

/**
 * A storage change posted on the EventBus: -1 a USB drive was mounted at path, -2 it was ejected,
 * 10 the clean screen closed.
 */
public final class StorageEvent {

    public final int type;
    public final String path;

    public StorageEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public StorageEvent(int type) {
        this(type, null);
    }
}
