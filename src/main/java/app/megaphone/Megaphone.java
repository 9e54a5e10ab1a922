/*
 * Copies 16-bit mono PCM at 44.1 kHz from the microphone straight into a streaming AudioTrack. The
 * constructor builds both ends with one shared buffer size and can route the output to a chosen
 * device. run then blocks its calling thread in the copy loop, so it belongs on a worker thread,
 * and stop from another thread ends it. run releases the recorder and the track when it leaves, so
 * an instance plays only once.
 */
package app.megaphone;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

/** Megaphone: plays the microphone live through the speaker, until stop(). */
public final class Megaphone {

    public static final int RATE = 44100;

    public final AudioRecord record;
    public final AudioTrack track;
    public final int bufSize;
    public volatile boolean running;

    /** usage is the AudioAttributes usage of the output; speakerId an output device id, or -1. */
    public Megaphone(Context context, int usage, int speakerId) {
        // The larger of the two minimum sizes satisfies both ends, so a chunk the recorder fills
        // is never larger than the track's buffer.
        bufSize = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            // Released before throwing, since the caller never receives this object and could not
            // release it.
            record.release();
            throw new IllegalStateException("麦克风不可用");
        }
        track = new AudioTrack(new AudioAttributes.Builder().setUsage(usage).build(),
                new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
                bufSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        // setPreferredDevice needs API 23. With -1 or an id that matches no output, the track
        // stays on the default route.
        if (speakerId != -1 && Build.VERSION.SDK_INT >= 23) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                if (device.getId() == speakerId) {
                    track.setPreferredDevice(device);
                }
            }
        }
        // Starts true so that run's loop is entered; a stop before run skips the loop, but
        // recording still starts and both ends are still released.
        running = true;
    }

    /** Copies microphone data to the track until stop() is called; releases both at the end. */
    public void run() {
        byte[] buf = new byte[bufSize];
        try {
            record.startRecording();
            track.play();
            while (running) {
                // read blocks until data arrives, so a stop is noticed only after the next chunk.
                // Negative error codes are skipped without being written.
                int n = record.read(buf, 0, buf.length);
                if (n > 0) {
                    track.write(buf, 0, n);
                }
            }
        } finally {
            // Runs even when startRecording or play throws, so both native resources are always
            // freed.
            record.release();
            track.release();
        }
    }

    public void stop() {
        // running is volatile, so the copying thread sees this change on its next loop check.
        running = false;
    }
}
