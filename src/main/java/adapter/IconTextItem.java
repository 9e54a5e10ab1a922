/*
 * Immutable pair of an icon resource id and a label for one list row.
 */
package adapter;

/** A list row of an icon and a text. */
public final class IconTextItem {

    public final int icon;
    public final String text;

    public IconTextItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
