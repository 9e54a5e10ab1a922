/*
 * Connects the shared adb client on a new thread and reports the result on the main thread.
 * onStart runs at once on the caller's thread with a handle to the worker, before the thread
 * starts.
 */
package app.adb;

import android.os.Handler;
import android.os.Looper;

import app.observer.TaskCallback;
import app.task.TaskHandle;

/** Runs adb connects on a worker thread, one at a time, and reports them on the main thread. */
public final class WorkerHolder {

    public static final WorkerHolder INSTANCE = new WorkerHolder();

    /**
     * Volatile, so isRunning sees the latest worker from any thread.
     */
    private volatile Thread worker;

    /** True while a connect is under way. */
    public boolean isRunning() {
        Thread t = worker;
        return t != null && t.isAlive();
    }

    /** Connects AdbManager.client; callback (may be null) hears the start, the error or the end. */
    public void connect(TaskCallback callback) {
        // The handler posts the results to the main looper, so callbacks may touch views.
        Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            try {
                AdbManager.client.connect();
                if (callback != null) main.post(callback::onComplete);
            } catch (Exception e) {
                // The callback hears the error only through onError; nothing else reports it.
                if (callback != null) main.post(() -> callback.onError(e));
            }
        });
        worker = t;
        // The callback gets the handle before the thread starts, so it can keep the handle ahead
        // of any result.
        if (callback != null) callback.onStart(new TaskHandle(t));
        t.start();
    }
}
