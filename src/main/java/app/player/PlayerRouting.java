/*
 * A thin wrapper around MediaPlayer.setPreferredDevice that returns false when the device could
 * not be set.
 */
package app.player;

import android.media.AudioDeviceInfo;
import android.media.MediaPlayer;

/** Routes a MediaPlayer to one output device (API 28+). */
public final class PlayerRouting {

    public static boolean setPreferredDevice(MediaPlayer player, AudioDeviceInfo device) {
        return player.setPreferredDevice(device);
    }
}
