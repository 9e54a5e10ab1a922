/*
 * Helpers that fill and read untyped pick lists of KeyMapSelectBean, and read string members out
 * of a Gson JsonArray.
 */
package common;

import com.google.gson.JsonArray;
import com.weltatro.appmanage.bean.KeyMapSelectBean;

import java.util.List;

/** Builds and reads pick lists (also named BeanLists, adapters.ListHelper, helper.ListHelper). */
public final class ListHelper {

    /** Adds an entry named name that stands for id. */
    @SuppressWarnings("unchecked")
    public static void addItem(String name, int id, List list) {
        // Uses the constructor that takes the name first.
        list.add(new KeyMapSelectBean(name, id));
    }

    /** Adds a header row that groups the entries after it. */
    @SuppressWarnings("unchecked")
    public static void addHeader(String title, List list) {
        // Uses the constructor that takes the number first, passing 0 and the title; this is what
        // makes the row different from an addItem entry.
        list.add(new KeyMapSelectBean(0, title));
    }

    public static Object getItem(List list, int index) {
        return list.get(index);
    }

    /** The string member key of the index-th object of a JSON array, or "" when it has none. */
    public static String getString(JsonArray array, int index, String key) {
        // array.get throws for an index out of range, and getAsJsonObject throws when that element
        // is not an object.
        var object = array.get(index).getAsJsonObject();
        return object.has(key) ? object.get(key).getAsString() : "";
    }
}
