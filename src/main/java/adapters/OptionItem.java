/*
 * Holds one option row's icon resource and text; both fields are mutable so a row can be changed
 * in place.
 */
package adapters;

/** An option row: its icon and text. */
public final class OptionItem {

    public int icon;
    public String text;

    public OptionItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
