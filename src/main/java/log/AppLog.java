/*
 * Writes log lines both to logcat and to files, through one shared instance. info and error always
 * reach logcat, and they reach log-app.txt only once AppStart.instance exists. debug writes only
 * when its flag is on, to a named file.
 */
package log;

import android.os.Environment;
import android.util.Log;

import com.weltatro.appmanage.base.AppStart;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's log: each line goes to logcat and is appended with its time to log-app.txt in the files folder. */
public final class AppLog {
    /**
     * The only instance; the constructor is the implicit one.
     */
    public static final AppLog instance = new AppLog();

    public void info(String msg) {
        Log.i("AppLog", msg);
        write("I", msg);
    }

    public void error(String msg) {
        Log.e("AppLog", msg);
        write("E", msg);
    }

    /** A line of a debug log that ActivityDebugLogcat switches on, appended to name in internal storage. */
    public void debug(boolean on, String name, String msg) {
        // When on is false nothing at all is written, not even to logcat; the file is resolved
        // under Environment.getExternalStorageDirectory().
        if (on) write(new File(Environment.getExternalStorageDirectory(), name), "D", msg);
    }

    void write(String level, String msg) {
        // Before AppStart.instance is set, info and error go to logcat only.
        if (AppStart.instance != null) write(new File(AppStart.instance.getFilesDir(), "log-app.txt"), level, msg);
    }

    /**
     * synchronized makes calls on this instance write one at a time, so lines from different
     * threads do not interleave; a failed write is reported to logcat and the line is lost.
     */
    synchronized void write(File file, String level, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        try (Writer w = new FileWriter(file, true)) {
            w.write(time + " " + level + " " + msg + "\n");
        } catch (Exception e) {
            Log.e("AppLog", "write failed", e);
        }
    }
}
