/*
 * Reacts to a MediaPlayer reaching the end of its file in one of two ways, chosen by the host's
 * type rather than by kind.
 */
package app.ui;

import android.media.MediaPlayer;

import app.playback.MediaPlaybackManager;

/**
 * End of a played file: kind 0 ends AudioTestDialog's test (volume, player and focus put back);
 * kind 1 ends a file of MediaPlaybackManager (player freed, volume, focus and paused session put
 * back).
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final Object host;
    public final int kind;

    public CompletionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    public CompletionListener(MediaPlaybackManager manager, android.media.AudioManager audioManager) {
        this(manager, 1);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (host instanceof MediaPlaybackManager manager) {
            mediaPlayer.release();
            // The manager's field is cleared only while it still points at this player, so a
            // player started in the meantime is left alone.
            if (manager.mediaPlayer == mediaPlayer) {
                manager.mediaPlayer = null;
            }
            manager.restoreVolume();
            return;
        }
        // The toggle runs only while the button still reads as stop, that is while the test is
        // playing, so a test that is already stopped is not started again.
        if (host instanceof AudioTestDialog dialog && dialog.playButton.getText().toString().startsWith("停止")) {
            AudioTestDialog.togglePlayback(dialog);
        }
    }
}
