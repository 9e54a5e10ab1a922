/*
 * A Thread that runs one runnable, with a kind that can mark it as a daemon.
 */
package app.worker;

/** A background thread for one job; kind 2 runs the runnable once on a new daemon thread. */
public final class WorkerThread extends Thread {

    public final int kind;

    public WorkerThread(Runnable runnable, int kind) {
        super(runnable);
        this.kind = kind;
        // Other kinds keep the daemon status Java takes from the thread that creates them.
        switch (kind) {
            case 2:
                // A daemon thread never keeps the process alive on its own.
                setDaemon(true);
                break;
        }
    }
}
