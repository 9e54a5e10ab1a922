/*
 * A MediaPlayer preparation callback that sets the volume and then starts playback. PcmWriter also
 * calls applyVolume directly for raw PCM. applyVolume records the old level, and the type it
 * changed, in the manager.
 */
package app.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;

/** Starts a prepared file, after setting the requested volume (types from 100 up are car volume groups). */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final MediaPlaybackManager manager;
    public final int volumeType;
    public final int volumeLevel;
    public final AudioManager audioManager;

    public PreparedListener(MediaPlaybackManager manager, int volumeType, int volumeLevel, AudioManager audioManager) {
        this.manager = manager;
        this.volumeType = volumeType;
        this.volumeLevel = volumeLevel;
        this.audioManager = audioManager;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        applyVolume(manager, volumeType, volumeLevel, audioManager);
        player.start();
    }

    /** Saves the current volume of the type in the manager (for restoreVolume) and sets the level. */
    public static void applyVolume(MediaPlaybackManager manager, int volumeType, int volumeLevel, AudioManager audioManager) {
        // A negative type or level means the volume is left as it is; nothing is saved either, so
        // savedStream and savedVolume keep their earlier values.
        if (volumeType < 0 || volumeLevel < 0) {
            return;
        }
        // Types from 100 up select a volumeController group, so 102 means group 2. Lower values
        // are AudioManager stream types, set with flags 0 so no volume UI is shown.
        if (volumeType >= 100) {
            manager.savedVolume = manager.volumeController.getVolume(volumeType - 100);
            manager.volumeController.setVolume(volumeType - 100, volumeLevel);
        } else {
            manager.savedVolume = audioManager.getStreamVolume(volumeType);
            audioManager.setStreamVolume(volumeType, volumeLevel, 0);
        }
        // Keeps the raw type, including the +100 offset, e.g. 102.
        manager.savedStream = volumeType;
    }
}
