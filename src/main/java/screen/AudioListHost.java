/*
 * Keeps the audio items shown in a list beside a two-level settings map keyed by each file's path,
 * not by its list position.
 */
package screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.AudioFileItem;

/** A list of audio files, each with named settings (such as its folder) set from a pick. */
public final class AudioListHost {

    public final List<AudioFileItem> items = new ArrayList<>();
    /** Per file path: setting key to value. */
    public final Map<String, Map<String, String>> settings = new HashMap<>();

    /** Sets the key of item to value. */
    public void applySelection(String key, String value, AudioFileItem item) {
        // computeIfAbsent creates the inner map the first time a path is seen. A repeated key
        // overwrites the old value, and items with equal paths share one map.
        settings.computeIfAbsent(item.path, path -> new HashMap<>()).put(key, value);
    }
}
