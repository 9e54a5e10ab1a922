package ne;

import io.reactivex.rxjava3.disposables.Disposable;

/** Background task helpers. */
public final class b_2 {
    /** Stops the task if it is still running (null is ignored). */
    public static void p0(Disposable task) {
        if (task != null && !task.isDisposed()) {
            task.dispose();
        }
    }
}
