package app.helper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

/** Reads and writes the app's JSON files (the key map KeyMapEvent.json). */
public final class JsonFiles {

    /** The JSON object in file, or null when it is missing or not a JSON object. */
    public static JsonObject read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the key map as KeyMapEvent.json in the app's files folder. */
    public static void saveKeyMap(android.content.Context context, JsonObject keyMap) {
        try (java.io.Writer writer = new java.io.FileWriter(new File(context.getFilesDir(), "KeyMapEvent.json"))) {
            writer.write(keyMap.toString());
        } catch (Exception e) {
            com.weltatro.appmanage.util.StorageUtils.toastError("保存失败:" + e.getMessage());
        }
    }

    /** The floating button's settings (FloatButton.json in the files folder), empty when none are saved. */
    public static JsonObject readFloatButton(android.content.Context context) {
        JsonObject config = read(new File(context.getFilesDir(), "FloatButton.json"));
        return config == null ? new JsonObject() : config;
    }

    /** Saves the floating button's settings as FloatButton.json. */
    public static void saveFloatButton(android.content.Context context, JsonObject config) {
        try (java.io.Writer writer = new java.io.FileWriter(new File(context.getFilesDir(), "FloatButton.json"))) {
            writer.write(config.toString());
        } catch (Exception e) {
            com.weltatro.appmanage.util.StorageUtils.toastError("保存失败:" + e.getMessage());
        }
    }
}
