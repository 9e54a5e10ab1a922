/*
 * An immutable holder for the values needed to set up one key mapping function, so they can travel
 * as one object. All fields are set once in the constructor.
 */
package app.ui;

import remote.RemoteHandler;

/** A key-map function being set up: its type, key type, function number, name and receiver. */
public final class ItemConfig {
    public final int type;
    public final int keyType;
    public final int gnType;
    public final String name;
    public final RemoteHandler handler;

    public ItemConfig(int type, int keyType, int gnType, String name, RemoteHandler handler) {
        this.type = type;
        this.keyType = keyType;
        this.gnType = gnType;
        this.name = name;
        this.handler = handler;
    }
}
