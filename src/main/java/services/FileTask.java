/*
 * Packs an operator, a path, a folder flag and a kind so a file operation can be handed to an
 * executor. run dispatches on kind.
 */
package services;

import files.FileOperator;

/** A file job on a path, run on a pool thread; kind 0 creates a file or (folder) a folder. */
public final class FileTask implements Runnable {
    public final FileOperator operator;
    public final String path;
    public final boolean folder;
    public final int kind;

    public FileTask(FileOperator operator, String path, boolean folder, int kind) {
        this.operator = operator;
        this.path = path;
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 0 does anything; any other kind returns without touching the file system.
        switch (kind) {
            case 0 -> operator.create(path, folder);
        }
    }
}
