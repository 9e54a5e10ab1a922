package app.state;

import android.media.session.PlaybackState;

/** Readable text for a media session's playback state, for the debug output. */
public final class StateDescriber {

    public static String actionsText(PlaybackState state) {
        return "actions=0x" + Long.toHexString(state.getActions());
    }

    public static String stateText(PlaybackState state) {
        switch (state.getState()) {
            case PlaybackState.STATE_PLAYING:
                return "playing";
            case PlaybackState.STATE_PAUSED:
                return "paused";
            case PlaybackState.STATE_STOPPED:
                return "stopped";
            case PlaybackState.STATE_BUFFERING:
                return "buffering";
            default:
                return "state=" + state.getState();
        }
    }

    public static String positionText(PlaybackState state) {
        return "position=" + state.getPosition() + "ms";
    }
}
