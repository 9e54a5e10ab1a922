/*
 * One shared Handler on the main looper; work posted on it runs on the UI thread.
 */
package app.timer;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler that ScheduledTask posts on. */
public final class TaskHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());
}
