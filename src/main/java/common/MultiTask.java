/*
 * A Runnable that carries a file job to a pool thread.
 */
package common;

import files.FileOperator;

/** A file job with two strings, run on a pool thread; kind 10 renames path to name. */
public final class MultiTask implements Runnable {
    public final FileOperator operator;
    public final String path;
    public final String name;
    public final int kind;

    public MultiTask(FileOperator operator, String path, String name, int kind) {
        this.operator = operator;
        this.path = path;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // The result goes to the operator's callback, which hears it on the main thread; any
            // other kind does nothing.
            case 10 -> operator.rename(path, name);
        }
    }
}
