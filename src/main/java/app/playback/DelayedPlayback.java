/*
 * A Runnable that carries every argument of one playAudioFile call so the call can be made later.
 */
package app.playback;

import java.io.File;

/** Plays a file once the focus request has settled; kind 0 from playRandomFile, 1 from playFile. */
public final class DelayedPlayback implements Runnable {

    public final MediaPlaybackManager manager;
    public final File file;
    public final int usage;
    public final int volumeType;
    public final int volumeLevel;
    public final int speakerId;
    /**
     * Kinds 0 and 1 run the same body; any other value makes run do nothing.
     */
    public final int kind;

    public DelayedPlayback(MediaPlaybackManager manager, File file, int usage, int volumeType, int volumeLevel, int speakerId, int kind) {
        this.manager = manager;
        this.file = file;
        this.usage = usage;
        this.volumeType = volumeType;
        this.volumeLevel = volumeLevel;
        this.speakerId = speakerId;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            case 1:
                try {
                    // Without this catch the exception would escape the posted runnable.
                    // restoreVolume undoes the volume change made for this playback.
                    manager.playAudioFile(file, usage, volumeType, volumeLevel, speakerId);
                } catch (Exception e) {
                    // A file that can't be played gives back what stopAll/requestAudioFocus took.
                    manager.restoreVolume();
                }
                break;
        }
    }
}
