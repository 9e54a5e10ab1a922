/*
 * Loads and stores JSON objects in the app's files folder with Gson. read is the shared loader and
 * returns null both for a missing file and for content that is not a JSON object. readFloatButton
 * turns that null into an empty object. The save methods overwrite the whole file with the
 * object's compact text and report a failure as a toast instead of throwing.
 */
package app.helper;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltatro.appmanage.util.StorageUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;

/** Reads and writes the app's JSON files (the key map KeyMapEvent.json, the floating button FloatButton.json). */
public final class JsonFiles {

    /** The JSON object in file, or null when it is missing or not a JSON object. */
    public static JsonObject read(File file) {
        // isFile is false both for a missing path and for a directory, so neither reaches the
        // reader.
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            // getAsJsonObject throws for a top-level array or primitive; the catch turns that into
            // null, the same as malformed JSON.
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the key map as KeyMapEvent.json in the app's files folder. */
    public static void saveKeyMap(Context context, JsonObject keyMap) {
        // FileWriter replaces any previous contents and creates the file when it is absent.
        try (Writer writer = new FileWriter(new File(context.getFilesDir(), "KeyMapEvent.json"))) {
            writer.write(keyMap.toString());
        } catch (Exception e) {
            StorageUtils.toastError("保存失败:" + e.getMessage());
        }
    }

    /** The floating button's settings (FloatButton.json in the files folder), empty when none are saved. */
    public static JsonObject readFloatButton(Context context) {
        JsonObject config = read(new File(context.getFilesDir(), "FloatButton.json"));
        // Returns an empty object rather than null, so callers can read or add keys without a null
        // check.
        return config == null ? new JsonObject() : config;
    }

    /** Saves the floating button's settings as FloatButton.json. */
    public static void saveFloatButton(Context context, JsonObject config) {
        try (Writer writer = new FileWriter(new File(context.getFilesDir(), "FloatButton.json"))) {
            writer.write(config.toString());
        } catch (Exception e) {
            StorageUtils.toastError("保存失败:" + e.getMessage());
        }
    }
}
