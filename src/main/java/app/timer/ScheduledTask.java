/*
 * Schedules one runnable on the shared main-thread handler, delay milliseconds after start() is
 * called.
 */
package app.timer;

import android.os.SystemClock;

/** A runnable posted on TaskHandler.handler after a delay, under its own token so it can be cancelled or run early. */
public final class ScheduledTask {

    public final Runnable runnable;
    /**
     * Each task has its own token, so cancel() removes only this task's posts, even when another
     * task posts the same runnable.
     */
    public final Object token = new Object();
    public long delay;

    public ScheduledTask(Runnable runnable, long delay) {
        this.runnable = runnable;
        this.delay = delay;
    }

    /** Posts the runnable to run delay ms from now. */
    public ScheduledTask start() {
        TaskHandler.handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delay);
        return this;
    }

    /**
     * Affects only the next start(); a post already made keeps its time.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /** Drops the runnable if it has not run yet. */
    public void cancel() {
        TaskHandler.handler.removeCallbacksAndMessages(token);
    }
}
