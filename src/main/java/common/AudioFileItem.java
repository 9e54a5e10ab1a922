/*
 * One file-list entry, read from a File once when it is made.
 */
package common;

import java.io.File;

/** A file or folder in a file list: its name, full path and whether it is a folder. */
public final class AudioFileItem {

    public String name;
    public String path;
    public boolean isDir;

    public AudioFileItem(File file) {
        this.name = file.getName();
        this.path = file.getPath();
        // Read at construction; a path that does not exist gives false, and later changes on disk
        // are not seen.
        this.isDir = file.isDirectory();
    }
}
