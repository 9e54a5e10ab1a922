/*
 * Holds which storage a folder dialog reads and how its first path entry is labelled. All three
 * fields are final and are set only by the constructor.
 */
package adapter;

/**
 * The storage a folder dialog browses: its type (1 local files, 2 the file index of the app's
 * database) and the root folder shown as the first path entry.
 */
public final class PathRequestState {

    public final int type;
    public final String rootPath;
    public final String rootName;

    public PathRequestState(int type, String rootPath, String rootName) {
        this.type = type;
        this.rootPath = rootPath;
        this.rootName = rootName;
    }
}
