/*
 * One shared cached pool: it creates threads as needed and reuses idle ones.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads for short file jobs. */
public final class AppExecutors {
    public static final ExecutorService pool = Executors.newCachedThreadPool();
}
