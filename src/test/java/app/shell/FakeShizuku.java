/*
 * Answers one binder call by running the received argument array as a host process, with its
 * output redirected to a temp file. It then returns a second binder whose own call hands back a
 * read-only descriptor of that file. The process has finished before the reply is written, so the
 * file is complete when it is read.
 */
package app.shell;

import android.os.*;
import java.io.File;

/** Shizuku's server for the tests: newProcess (call 7) runs the command here; its process hands over the output (call 1). */
public final class FakeShizuku extends Binder {

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Any other code returns false, leaving it unhandled.
        if (code != FIRST_CALL_TRANSACTION + 7) return false;
        data.enforceInterface("moe.shizuku.server.IShizukuService");
        try {
            File out = File.createTempFile("shizuku", ".out");
            new ProcessBuilder(data.createStringArray()).redirectOutput(out).start().waitFor();
            reply.writeNoException();
            reply.writeStrongBinder(new Binder() {
                @Override
                protected boolean onTransact(int call, Parcel d, Parcel r, int f) {
                    if (call != FIRST_CALL_TRANSACTION + 1) return false;
                    try {
                        r.writeNoException();
                        // The 1 before the descriptor marks a non-null parcelable.
                        r.writeInt(1);
                        ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY).writeToParcel(r, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }
}
