package app.playback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.function.Consumer;

/**
 * One entry of KeyMapEvent.json's "keys" for handleKeys: an enabled entry whose event has this
 * action (and this keyCode, when the event names one) runs its "click" actions.
 */
public final class KeyHandler implements Consumer<JsonElement> {

    /** gnType of a TTS action (as the TTS editor saves it). */
    public static final int GN_TTS = 416;
    /** gnType of a megaphone action (as TtsSettingsDialog saves it). */
    public static final int GN_SHOUT = 417;

    public final MediaPlaybackManager manager;
    public final int keyCode;
    public final String action;

    public KeyHandler(MediaPlaybackManager manager, int keyCode, String action) {
        this.manager = manager;
        this.keyCode = keyCode;
        this.action = action;
    }

    @Override
    public void accept(JsonElement element) {
        JsonObject entry = element.getAsJsonObject();
        JsonObject event = entry.getAsJsonObject("event");
        if (!isOpen(entry) || event == null || !event.has("action") || !event.get("action").getAsString().equals(action)) {
            return;
        }
        if (event.has("keyCode") && event.get("keyCode").getAsInt() != keyCode) {
            return;
        }
        runClicks(manager, entry);
    }

    /** Entries without "isOpen" count as enabled. */
    public static boolean isOpen(JsonObject entry) {
        return !entry.has("isOpen") || entry.get("isOpen").getAsBoolean();
    }

    /** Runs an entry's "click" actions in order: TTS, a random file of "list", the megaphone, or the audio file "str1". */
    public static void runClicks(MediaPlaybackManager manager, JsonObject entry) {
        if (!entry.has("click")) {
            return;
        }
        for (JsonElement item : entry.getAsJsonArray("click")) {
            JsonObject click = item.getAsJsonObject();
            if (click.has("gnType") && click.get("gnType").getAsInt() == GN_TTS) {
                manager.speakText(click);
            } else if (click.has("list")) {
                manager.playRandomFile(click);
            } else if (click.has("gnType") && click.get("gnType").getAsInt() == GN_SHOUT) {
                manager.startShout(click);
            } else if (click.has("str1") && manager.isAudioFile(new File(click.get("str1").getAsString()).getName())) {
                manager.playFile(click);
            }
        }
    }
}
