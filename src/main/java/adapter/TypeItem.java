/*
 * Holds one category tab: a fixed name and a selected flag that can change.
 */
package adapter;

/** One category tab of the app screens; selected marks the tab whose apps are shown. */
public final class TypeItem {

    public final String name;
    /**
     * This is left mutable so that TypeAdapter.select can move the selection without replacing
     * items.
     */
    public boolean selected;

    public TypeItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
