/*
 * Runs a follow-up chosen by kind. Kind 1 starts a logcat child process on an IO thread and
 * delivers each line on the main thread to TaskObserver kind 9.
 */
package app.ui;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Runs after a permission step; kind 1: MonitorHost starts streaming `logcat` lines into its list. */
public final class PermissionCallback implements Runnable {
    public final Object host;
    public final int kind;

    public PermissionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1 -> {
                // host must be a MonitorHost for this kind.
                MonitorHost monitor = (MonitorHost) host;
                monitor.startButton.setText("停止监听");
                Observable.<Object>create(emitter -> {
                    // The brief format gives one short line per entry.
                    Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "brief"});
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        // Ends when the dialog is closed (disposed) or logcat exits.
                        for (String line; !emitter.isDisposed() && (line = reader.readLine()) != null; ) {
                            emitter.onNext(line);
                        }
                    } finally {
                        // The process is destroyed even when reading throws, so no logcat child is
                        // left running.
                        process.destroy();
                    }
                    // Completion is sent after the loop, whether it ended by disposal or at the
                    // end of output.
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TaskObserver(9, monitor));
            }
        }
    }
}
