/*
 * A one-call wrapper around AudioManager.abandonAudioFocusRequest that returns its result code;
 * that call exists only from API 26.
 */
package app.focus;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Gives back audio focus taken with an AudioFocusRequest (API 26+). */
public final class FocusCompat {

    public static int abandonFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }
}
