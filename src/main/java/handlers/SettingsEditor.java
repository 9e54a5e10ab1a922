/*
 * Writes a string value under a settings key.
 */
package handlers;

/** Writes a settings value under its key. */
public interface SettingsEditor {
    void update(String key, String value);
}
