/*
 * Appends one line per call to accessibility.log in the app's private files folder. The file is
 * opened in append mode and closed again on every call.
 */
package log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Log of the accessibility service: one timestamped line per event in files/accessibility.log. */
public final class AccessibilityLog {

    public static void record(Context context, String text) {
        // Locale.US keeps the timestamp digits ASCII whatever the device language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The true flag appends, so earlier lines stay; the file is created on first use.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "accessibility.log"), true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException ignore) {
            // A log line that cannot be written is dropped.
        }
    }
}
