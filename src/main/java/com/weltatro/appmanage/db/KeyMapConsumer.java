/*
 * Feeds key-map entries, one JsonElement at a time, into a host chosen by kind. Only kind 3 does
 * anything, and every other kind ignores each element. For kind 3 the host must be a
 * MediaPlaybackManager and each element a JSON object. Entries that KeyHandler.isOpen rejects are
 * skipped; the rest are indexed by name, by key code, or by both.
 */
package com.weltatro.appmanage.db;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import app.playback.KeyHandler;
import app.playback.MediaPlaybackManager;

/** Walks the entries of the key map; kind 3 indexes MediaPlaybackManager's enabled entries by name and key code. */
public final class KeyMapConsumer implements Consumer<JsonElement> {

    public final int kind;
    public final Object host;

    public KeyMapConsumer(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(JsonElement element) {
        switch (kind) {
            case 3:
                MediaPlaybackManager manager = (MediaPlaybackManager) host;
                JsonObject entry = element.getAsJsonObject();
                if (!KeyHandler.isOpen(entry)) {
                    break;
                }
                if (entry.has("name")) {
                    manager.keyMapGuid.put(entry.get("name").getAsString(), entry);
                }
                // An entry with no event object or no keyCode can be reached by name only, and one
                // without a name can be reached by key code only.
                JsonObject event = entry.getAsJsonObject("event");
                if (event != null && event.has("keyCode")) {
                    int keyCode = event.get("keyCode").getAsInt();
                    manager.keyMapKeyCode.put(keyCode, entry);
                    manager.eventKeyCodes.add(keyCode);
                }
                break;
        }
    }
}
