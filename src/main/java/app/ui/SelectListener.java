/*
 * One callback that receives the index of the chosen row.
 */
package app.ui;

/** Receives the row a picker (MenuDialog) hands on. */
public interface SelectListener {
    void onSelect(int index);
}
