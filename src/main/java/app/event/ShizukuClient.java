/*
 * Holds the Shizuku server's binder and calling package as set by onBinderReceived, and talks to
 * that server with raw Parcel transactions instead of a generated interface. exec makes two binder
 * calls in a row. The first asks the server for a new process and gets back that process's binder.
 * The second asks the process for its output descriptor, which is then read to the end. exec
 * dereferences binder without a check, so onBinderReceived must have run first; isAlive lets
 * callers test that beforehand.
 */
package app.event;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/** Keeps the binder of the Shizuku server that SystemEventReceiver receives, for the app's Shizuku calls. */
public final class ShizukuClient {

    /**
     * Volatile, so a binder set on the receiving thread is seen by threads that later call exec or
     * isAlive.
     */
    public static volatile IBinder binder;
    public static volatile String packageName;

    public static void onBinderReceived(IBinder newBinder, String pkg) {
        binder = newBinder;
        packageName = pkg;
    }

    /**
     * Runs command in a shell of the Shizuku server (IShizukuService.newProcess, call 7) and returns what
     * it printed (IRemoteProcess.getInputStream, call 1).
     */
    public static String exec(String command) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
        // The command goes through sh -c so that pipes, semicolons and redirections in it work;
        // the two nulls that follow fill the call's remaining array and string parameters.
        data.writeStringArray(new String[]{"sh", "-c", command});
        data.writeStringArray(null);
        data.writeString(null);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION + 7, data, reply, 0);
        // Rethrows a failure reported by the server before anything else is read from the reply.
        reply.readException();
        IBinder process = reply.readStrongBinder();
        data.recycle();
        reply.recycle();
        // A fresh pair of parcels is needed because the first pair was just recycled back to the
        // pool.
        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
        process.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
        reply.readException();
        // The reply carries a presence flag first; a non-zero int means a ParcelFileDescriptor
        // follows it.
        ParcelFileDescriptor output = reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
        data.recycle();
        reply.recycle();
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(output)) {
            // The read blocks until the command closes its output. trim drops the trailing
            // newline, so "echo hi" returns "hi".
            return new String(in.readAllBytes()).trim();
        }
    }

    /** True while a binder was received and the Shizuku server still answers. */
    public static boolean isAlive() {
        // pingBinder is false once the server process has died, so a stale binder counts as not
        // alive.
        return binder != null && binder.pingBinder();
    }
}
