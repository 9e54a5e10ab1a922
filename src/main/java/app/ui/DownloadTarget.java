/*
 * Holds, unchanged after construction, the page a download belongs to and whether the finished
 * file is opened.
 */
package app.ui;

/** Where a download goes: the browser page (target) and whether to open the file when done (enable). */
public final class DownloadTarget {
    public final Object target;
    public final boolean enable;

    public DownloadTarget(Object target, boolean enable) {
        this.target = target;
        this.enable = enable;
    }
}
