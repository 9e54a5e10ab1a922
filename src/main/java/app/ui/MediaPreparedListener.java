/*
 * Starts playback once a MediaPlayer is prepared, after setting the volume of the owner's
 * configured audio type to the seek bar level and keeping the old level in savedStream and
 * savedVolume. In mode 0 the owner is an AudioTestDialog. If start() throws, it shows a warning,
 * restores the saved volume, releases the player and audio focus and resets the play button text.
 * In other modes the owner is a ListHost and playback starts without that recovery.
 */
package app.ui;

import android.media.MediaPlayer;

import com.weltatro.appmanage.util.StorageUtils;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    // 0 : AudioTestDialog
    // other : ListHost
    public final int mode;
    public final BaseDialog owner;

    /**
     * owner must be an AudioTestDialog when mode is 0 and a ListHost otherwise, or the cast in
     * onPrepared throws ClassCastException.
     */
    public MediaPreparedListener(BaseDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Saves the current volume of the configured type into savedVolume before applying the seek bar
     * level, so it can be restored later.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.mode) {
        case 0:
            AudioTestDialog dialog = (AudioTestDialog) this.owner;
            int type = dialog.volumeBean.gn_type;
            // A negative gn_type means no volume type is set, so the volume is left untouched and
            // savedStream keeps its earlier value.
            if (type >= 0) {
                dialog.savedStream = type;
                // types from 100 up go through the extended audio manager
                if (type >= 100) {
                    // The offset is removed before the call, so type 103 reads and sets index 3 on
                    // carAudioManager.
                    dialog.savedVolume = dialog.carAudioManager.getVolume(type - 100);
                    dialog.carAudioManager.setVolume(dialog.savedStream - 100, dialog.volumeSeekBar.getProgress());
                } else {
                    dialog.savedVolume = dialog.audioManager.getStreamVolume(type);
                    // Flags 0 changes the stream volume without showing the system volume UI.
                    dialog.audioManager.setStreamVolume(dialog.volumeBean.gn_type, dialog.volumeSeekBar.getProgress(), 0);
                }
            }
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                StorageUtils.showWarning("报错：" + e.getMessage());
                // Restores the saved volume and clears both fields to -1, but only when a value
                // was saved (savedVolume >= 0).
                if (dialog.savedStream >= 0) {
                    int volume = dialog.savedVolume;
                    if (volume >= 0) {
                        if (dialog.savedStream >= 100) {
                            dialog.carAudioManager.setVolume(dialog.savedStream - 100, volume);
                        } else {
                            dialog.audioManager.setStreamVolume(dialog.savedStream, volume, 0);
                        }
                        dialog.savedStream = -1;
                        dialog.savedVolume = -1;
                    }
                }
                // The player is released and the dialog's field is set to null, so later code must
                // create a new player.
                dialog.mediaPlayer.release();
                dialog.mediaPlayer = null;
                dialog.releaseAudioFocus();
                dialog.playButton.setText("试听播放");
            }
            break;
        default:
            ListHost host = (ListHost) this.owner;
            int volumeType = host.volumeBean.gn_type;
            if (volumeType >= 0) {
                host.savedStream = volumeType;
                if (volumeType >= 100) {
                    host.savedVolume = host.carAudioManager.getVolume(volumeType - 100);
                    host.carAudioManager.setVolume(host.savedStream - 100, host.volumeSeekBar.getProgress());
                } else {
                    host.savedVolume = host.audioManager.getStreamVolume(volumeType);
                    host.audioManager.setStreamVolume(host.volumeBean.gn_type, host.volumeSeekBar.getProgress(), 0);
                }
            }
            mediaPlayer.start();
            break;
        }
    }
}
