/*
 * Callback contract for a picked pair of strings, key first and value second.
 */
package app.ui;

/** Receives a picked pair of strings, such as an app's name (key) and package (value). */
public interface TextChangeListener {
    void onTextChanged(String key, String value);
}
