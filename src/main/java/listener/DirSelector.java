/*
 * Callback that receives the path of the folder a user picked.
 */
package listener;

/** Receives the folder picked in a folder dialog. */
public interface DirSelector {
    void onDirSelected(String path);
}
