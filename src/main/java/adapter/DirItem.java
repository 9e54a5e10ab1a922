/*
 * Holds one folder path as an immutable value.
 */
package adapter;

/** A folder on a file browser's path stack. */
public final class DirItem {
    public final String path;

    public DirItem(String path) {
        this.path = path;
    }
}
