/*
 * Thin static wrappers over AudioTrack.setPreferredDevice; each returns whether the track accepted
 * the routing.
 */
package app.ui;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;

/** Output routing of an AudioTrack (API 23+). */
public final class AudioTrackCompat {

    public static boolean setPreferredDevice(AudioTrack track, AudioDeviceInfo device) {
        return track.setPreferredDevice(device);
    }

    /** Back to the system's default output. */
    public static boolean resetRouting(AudioTrack track) {
        // A null device clears the preference.
        return track.setPreferredDevice(null);
    }
}
