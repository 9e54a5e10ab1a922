package log;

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
    public static final AppLog instance = new AppLog();

    public void info(String msg) {
        Log.i("AppLog", msg);
        write("I", msg);
    }

    public void error(String msg) {
        Log.e("AppLog", msg);
        write("E", msg);
    }

    synchronized void write(String level, String msg) {
        if (AppStart.instance == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        try (Writer w = new FileWriter(new File(AppStart.instance.getFilesDir(), "log-app.txt"), true)) {
            w.write(time + " " + level + " " + msg + "\n");
        } catch (Exception e) {
            Log.e("AppLog", "write failed", e);
        }
    }
}
