/*
 * Holds an AccService, a JSON array and a kind, and dispatches on kind in run. For kind 1 the
 * array becomes the "click" member of a new JsonObject, which is passed with the
 * MediaPlaybackManager singleton to KeyHandler.runClicks.
 */
package task;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.playback.KeyHandler;
import app.playback.MediaPlaybackManager;
import com.weltatro.appmanage.service.AccService;

/** Work the accessibility service runs off the main thread; kind 1 runs a list of "click" actions. */
public final class AccTask implements Runnable {
    public final AccService service;
    public final JsonArray data;
    public final int kind;

    public AccTask(AccService service, JsonArray data, int kind) {
        this.service = service;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 returns without doing anything.
        switch (kind) {
            case 1: {
                // The actions run in order, as a key map entry's clicks do.
                JsonObject entry = new JsonObject();
                entry.add("click", data);
                KeyHandler.runClicks(MediaPlaybackManager.getInstance(), entry);
                break;
            }
        }
    }
}
