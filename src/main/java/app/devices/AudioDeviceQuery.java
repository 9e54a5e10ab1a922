/*
 * Lists the current audio output devices an AudioManager reports.
 */
package app.devices;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** Lists the audio outputs a player can be routed to (API 23+). */
public final class AudioDeviceQuery {

    public static AudioDeviceInfo[] getDevices(AudioManager audioManager) {
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }
}
