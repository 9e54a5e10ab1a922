/*
 * Gives the shared storage root as a path string.
 */
package env;

import android.os.Environment;

/** Where the app's shared files go. */
public final class StoragePaths {
    public static final StoragePaths instance = new StoragePaths();

    /** The shared storage root, e.g. /sdcard. */
    public String getRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
