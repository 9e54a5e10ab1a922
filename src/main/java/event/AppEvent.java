/*
 * Bus message that carries an event type and the package it concerns.
 */
package event;

/** Bus message about an app: type 11 = package removed, 12 = app list changed (reload). */
public final class AppEvent {

    public final int type;
    public final String pack;

    public AppEvent(int type, String pack) {
        this.type = type;
        this.pack = pack;
    }
}
