/*
 * Reacts to audio focus changes for whichever host it was given, chosen by runtime type. Only
 * AUDIOFOCUS_LOSS acts; transient losses and ducking return at once. A MediaPlaybackManager has
 * all its sounds stopped, an AudioTestDialog is toggled off if it is playing, and a
 * TtsSettingsDialog has its player task stopped.
 */
package app.ui;

import android.media.AudioManager;

import app.playback.MediaPlaybackManager;

/**
 * Audio-focus changes during a playback test (AudioTestDialog, TtsSettingsDialog) or a sound of
 * MediaPlaybackManager (kind 0 for a focus request, 1 for the pre-API-26 listener): losing focus
 * for good ends the test, or stops the sound and resumes what it paused.
 */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

    public final Object host;
    public final int kind;

    public FocusChangeListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
            return;
        }
        if (host instanceof MediaPlaybackManager manager) {
            manager.stopAll(false);
        } else if (host instanceof AudioTestDialog dialog) {
            // The play button's label doubles as the playing state. Only a label starting with the
            // stop text means playback is running, so togglePlayback stops it here rather than
            // starting it.
            if (dialog.playButton.getText().toString().startsWith("停止")) {
                AudioTestDialog.togglePlayback(dialog);
            }
        } else if (host instanceof TtsSettingsDialog dialog && dialog.playerTask != null) {
            dialog.playerTask.stop();
        }
    }
}
