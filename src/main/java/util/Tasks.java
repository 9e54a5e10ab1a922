/*
 * Null-safe dispose for an RxJava Disposable that skips null or already-disposed tasks, so calling
 * it repeatedly does no harm.
 */
package util;

import io.reactivex.rxjava3.disposables.Disposable;

/** Background task helpers. */
public final class Tasks {
    /** Stops the task if it is still running (null is ignored). */
    public static void dispose(Disposable task) {
        if (task != null && !task.isDisposed()) {
            task.dispose();
        }
    }
}
