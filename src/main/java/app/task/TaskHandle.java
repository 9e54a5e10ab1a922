/*
 * Cancelling only interrupts the thread; the task's own code has to notice the interrupt and stop.
 */
package app.task;

/** The thread of a running task, so a caller can cancel it. */
public final class TaskHandle {

    public final Thread thread;

    public TaskHandle(Thread thread) {
        this.thread = thread;
    }

    public void cancel() {
        thread.interrupt();
    }
}
