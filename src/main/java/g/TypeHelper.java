package g;

import a7.TypeAdapter;
import a7.TypeItem;

/** Builds the category tabs of the app screens. */
public final class TypeHelper {

    /** Appends a tab; its index is the order of the calls. */
    public static void addType(String name, boolean selected, TypeAdapter adapter) {
        adapter.p(new TypeItem(name, selected));
    }
}
