/*
 * Builds the category tabs by appending TypeItems to a TypeAdapter in call order.
 */
package adapter;

/** Builds the category tabs of the app screens. */
public final class TypeHelper {

    /** Appends a tab; its index is the order of the calls. */
    public static void addType(String name, boolean selected, TypeAdapter adapter) {
        adapter.addItem(new TypeItem(name, selected));
    }
}
