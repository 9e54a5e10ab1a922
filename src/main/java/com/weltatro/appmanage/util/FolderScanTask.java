/*
 * Walks the tree from root depth-first with an explicit stack instead of recursion, adding every
 * path, root included, to MyDb.get(). Directories are expanded through listFiles. A null result,
 * such as an unreadable directory, just skips that directory's children. Nothing here starts a
 * thread; whoever runs this Runnable chooses the thread.
 */
package com.weltatro.appmanage.util;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.util.ArrayDeque;

/** Indexes a folder and everything under it into the file index (MyDb), on a background thread. */
public final class FolderScanTask implements Runnable {

    public final File root;

    public FolderScanTask(File root) {
        this.root = root;
    }

    @Override
    public void run() {
        MyDb db = MyDb.get();
        ArrayDeque<File> pending = new ArrayDeque<>();
        pending.push(root);
        while (!pending.isEmpty()) {
            File file = pending.pop();
            db.addFile(file.getAbsolutePath());
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    pending.push(child);
                }
            }
        }
    }
}
