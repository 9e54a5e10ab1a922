/*
 * An abstract listener whose subclasses implement the start, error and completion callbacks.
 * onStart receives the TaskHandle of the running task.
 */
package app.observer;

import app.task.TaskHandle;

/** Hears a background task on the main thread: its start, an error or its end. */
public abstract class TaskCallback {

    /** The id the subclass passes; kept for logs. */
    public final int id;

    public TaskCallback(int id) {
        this.id = id;
    }

    public abstract void onStart(TaskHandle task);

    public abstract void onError(Throwable throwable);

    public abstract void onComplete();
}
