/*
 * A settings row's icon resource and label.
 */
package common;

/** A settings row: its state icon and text. */
public final class IconItem {
    public int iconRes;
    public String text;

    public IconItem(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }
}
