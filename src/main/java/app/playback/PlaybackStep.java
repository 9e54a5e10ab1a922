/*
 * A Runnable that dispatches on kind. Kind 18 casts host to MediaPlaybackManager and data to the
 * TTS action's JsonObject, then calls configureAndSpeak; any other kind does nothing.
 */
package app.playback;

import com.google.gson.JsonObject;

/** A posted step; kind 18 speaks a TTS action once the focus request has settled. */
public final class PlaybackStep implements Runnable {

    public final Object host;
    public final int kind;
    public final Object data;

    public PlaybackStep(Object host, int kind, Object data) {
        this.host = host;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
                ((MediaPlaybackManager) host).configureAndSpeak((JsonObject) data);
                break;
        }
    }
}
