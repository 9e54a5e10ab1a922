/*
 * Feeds raw PCM bytes from a file to AudioTestDialog's AudioTrack on a worker thread, then ends
 * the test on the main thread.
 */
package app.ui;

import java.io.FileInputStream;

/**
 * Kind 1: streams AudioTestDialog's chosen .pcm file (44.1 kHz, 16-bit stereo) into its AudioTrack
 * until the file ends or the test is stopped; at the end it ends the test on the main thread.
 */
public final class PcmPlaybackTask implements Runnable {

    public final AudioTestDialog dialog;
    public final int kind;

    public PcmPlaybackTask(AudioTestDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(dialog.selectedFile.path)) {
            int read;
            // stopped is checked before each read, so a stop takes effect within one 8192-byte
            // chunk.
            while (!dialog.stopped && (read = in.read(buffer)) > 0) {
                dialog.audioTrack.write(buffer, 0, read);
            }
        } catch (Exception ignored) {
        }
        // Reached whether the file ended or opening or reading failed. post moves the UI work to
        // the main thread.
        dialog.playButton.post(() -> {
            // Only a run that ended without a stop calls togglePlayback here.
            if (!dialog.stopped) {
                AudioTestDialog.togglePlayback(dialog);
            }
        });
    }
}
