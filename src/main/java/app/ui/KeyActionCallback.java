/*
 * Pairs the screen that stores finished actions with the key type they belong to, so an editor can
 * carry both as one object. It calls nothing itself.
 */
package app.ui;

import com.google.gson.JsonObject;

/** Where an action editor hands the action it built: the key it is for and the screen that keeps it. */
public final class KeyActionCallback {

    /** A screen that stores key actions. */
    public interface Owner {
        void saveAction(JsonObject action);
    }

    public final Owner owner;
    public final int keyType;

    public KeyActionCallback(Owner owner, int keyType) {
        this.owner = owner;
        this.keyType = keyType;
    }
}
