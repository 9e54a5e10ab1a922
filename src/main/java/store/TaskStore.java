/*
 * Loads and saves the boot-task list as one JSON string under KEY in private preferences.
 */
package store;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/** The boot-task list, kept as a JSON array string in the app's "config" preferences. */
public final class TaskStore {

    public static final String KEY = "BootStartTask";

    /** The stored list, or null when none is stored (or it cannot be read). */
    public static JsonArray load(Context context) {
        String text = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(KEY, null);
        if (text == null) return null;
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            // Catches both malformed JSON and valid JSON that is not an array, since
            // getAsJsonArray throws on the latter.
            return null;
        }
    }

    public static void save(Context context, JsonArray tasks) {
        // commit writes synchronously, so the list is stored by the time save returns.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(KEY, tasks.toString()).commit();
    }
}
