package x7;

/** Receives the folder picked in a folder dialog. */
public interface DirSelector {
    void onDirSelected(String path);
}
