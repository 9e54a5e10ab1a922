/*
 * Bus message carrying one app's code, data and cache sizes in bytes, keyed by its package name.
 */
package event;

/** Measured sizes of one app, posted on the bus for the storage screen. */
public final class MessageEvent {

    public final String pack;
    public final long code;
    public final long data;
    public final long cache;

    public MessageEvent(String pack, long code, long data, long cache) {
        this.pack = pack;
        this.code = code;
        this.data = data;
        this.cache = cache;
    }
}
