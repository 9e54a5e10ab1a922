/*
 * Holds one empty folder found by the cleanup scan: its path plus a mutable checked flag.
 */
package adapters;

/** An empty folder found by the cleanup scan; checked rows are deleted by 一键清理. */
public final class CleanItem {

    public final String path;
    /**
     * Every found folder starts checked, so it is deleted unless the user unticks it.
     */
    public boolean checked = true;

    public CleanItem(String path) {
        this.path = path;
    }
}
