/*
 * Applied to each element of the key array, one instance per pressed key. It ignores the event's
 * action and requires a keyCode on the event.
 */
package app.playback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

/**
 * One entry of KeyMapEvent.json's "keys" for dispatchKeyPress: an enabled entry whose event has
 * this keyCode runs its "click" actions (110 / 111 are sent on screen on / off).
 */
public final class KeyDownHandler implements Consumer<JsonElement> {

    public final MediaPlaybackManager manager;
    public final int keyCode;

    public KeyDownHandler(MediaPlaybackManager manager, int keyCode) {
        this.manager = manager;
        this.keyCode = keyCode;
    }

    @Override
    public void accept(JsonElement element) {
        JsonObject entry = element.getAsJsonObject();
        JsonObject event = entry.getAsJsonObject("event");
        if (KeyHandler.isOpen(entry) && event != null && event.has("keyCode") && event.get("keyCode").getAsInt() == keyCode) {
            // The key is recorded in handledKeys before the actions run.
            manager.handledKeys.add(keyCode);
            // Runs synchronously on the dispatching thread, so a delay action in the entry blocks
            // that thread until it ends.
            KeyHandler.runClicks(manager, entry);
        }
    }
}
