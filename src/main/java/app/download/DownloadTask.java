/*
 * Delivers a download's progress, result and failure to its callback on the main thread, so the
 * download itself may run on any thread.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * A download's reports, handed to its callback on the main thread; kind 14 is the update apk
 * (callback an app.ui.UpdateCallback).
 */
public final class DownloadTask {

    /** Hears a download: percent done, the finished file, or the failure. */
    public interface Callback {
        void onProgress(int percent);

        void onDone(File file);

        void onFailed(Exception e);
    }

    public final int kind;
    public Callback callback;
    /**
     * The callback field is read when the posted task runs, not when it is posted. It must be set
     * before the first report reaches the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadTask(int kind) {
        this.kind = kind;
    }

    public void progress(int percent) {
        // The report is queued on the main looper, so it arrives after the current main-thread
        // work finishes.
        main.post(() -> callback.onProgress(percent));
    }

    public void done(File file) {
        main.post(() -> callback.onDone(file));
    }

    public void failed(Exception e) {
        main.post(() -> callback.onFailed(e));
    }
}
