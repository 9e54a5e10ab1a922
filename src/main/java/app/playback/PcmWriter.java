/*
 * Plays a headerless PCM file by copying it in 8 KB chunks into the AudioTrack the manager has
 * already set up. The constructor runs on the caller's thread and resets stopped. run then works
 * on a worker thread: it applies the volume, starts the track and writes until the file ends or
 * stopAll sets stopped. Only a natural end hands cleanup to the main thread.
 */
package app.playback;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileInputStream;

import app.timer.TaskHandler;

/** Streams a raw .pcm file into the manager's AudioTrack on a worker thread. */
public final class PcmWriter implements Runnable {

    public final MediaPlaybackManager manager;
    public final int volumeType;
    public final int volumeLevel;
    public final AudioManager audioManager;
    public final File file;
    public final int speakerId;

    public PcmWriter(MediaPlaybackManager manager, int volumeType, int volumeLevel, AudioManager audioManager, File file, int speakerId) {
        this.manager = manager;
        this.volumeType = volumeType;
        this.volumeLevel = volumeLevel;
        this.audioManager = audioManager;
        this.file = file;
        this.speakerId = speakerId;
        // stopAll set stopped before this playback; it is cleared here, before the thread starts,
        // so only a later stopAll ends the loop.
        manager.stopped = false;
    }

    @Override
    public void run() {
        // A local copy, so that a later replacement in the manager cannot change which track this
        // loop writes to, and the identity check below has something to compare.
        AudioTrack track = manager.audioTrack;
        if (track == null) {
            return;
        }
        PreparedListener.applyVolume(manager, volumeType, volumeLevel, audioManager);
        byte[] buf = new byte[8192];
        try (FileInputStream in = new FileInputStream(file)) {
            track.play();
            int n;
            // stopped is checked before each read, so a stopAll takes effect within one 8192-byte
            // chunk.
            while (!manager.stopped && (n = in.read(buf)) > 0) {
                track.write(buf, 0, n);
            }
        } catch (Exception e) {
            // The track was released by stopAll, or the file could not be read.
        }
        // At the end of the file the track, volume, focus and paused session are put back on the
        // main thread.
        if (!manager.stopped) {
            TaskHandler.handler.post(() -> {
                // Skips cleanup when a newer playback has already replaced the track, so it is not
                // stopped by this older one.
                if (manager.audioTrack == track) {
                    manager.stopAll(false);
                }
            });
        }
    }
}
