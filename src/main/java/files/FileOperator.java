/*
 * Renames and creates files, keeps the file index in the database in step with each change, and
 * reports the result. The methods run on whatever thread calls them, such as a pool thread through
 * MultiTask, and report posts the outcome to the main looper. callback must be set before the job
 * starts, or the result is not heard.
 */
package files;

import android.os.Handler;
import android.os.Looper;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.io.IOException;

/** File changes made off the main thread; callback hears each result on the main thread. */
public final class FileOperator {

    public interface Callback {
        void onDone(boolean ok, String path);
    }

    /**
     * volatile because it is set on the main thread and read on the worker thread that runs the
     * job.
     */
    public volatile Callback callback;

    /** Renames the file at path to newName in the same folder; an existing name is refused. */
    public void rename(String path, String newName) {
        File from = new File(path);
        // The new name is placed in the same parent folder, so a rename never moves the file to
        // another folder.
        File to = new File(from.getParentFile(), newName);
        // The check comes first, so renameTo is never tried onto an existing name; renameTo itself
        // returns false when it fails.
        boolean ok = !to.exists() && from.renameTo(to);
        if (ok) {
            // Keep the file index in step: the old entry goes, the new one is added.
            MyDb.get().getFileInfoDao().delete(path);
            MyDb.get().addFile(to.getPath());
        }
        // The target path is reported even on failure.
        report(ok, to.getPath());
    }

    /** Creates an empty file or (folder) a folder at path; an existing path is refused. */
    public void create(String path, boolean folder) {
        File file = new File(path);
        boolean ok;
        try {
            // mkdirs also makes missing parent folders; createNewFile does not, and throws when
            // the parent is missing, which counts as failure.
            ok = !file.exists() && (folder ? file.mkdirs() : file.createNewFile());
        } catch (IOException e) {
            ok = false;
        }
        // Only new paths are indexed, so a failed create leaves the index untouched.
        if (ok) MyDb.get().addFile(path);
        report(ok, path);
    }

    private void report(boolean ok, String path) {
        // Read once so that the same listener gets the result even if the field changes before the
        // post runs.
        Callback cb = callback;
        // Posted to the main looper, so onDone may update views; with no listener the result is
        // dropped.
        if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onDone(ok, path));
    }
}
