package app.event;

import android.os.IBinder;

/** Keeps the binder of the Shizuku server that SystemEventReceiver receives, for the app's Shizuku calls. */
public final class ShizukuClient {

    public static volatile IBinder binder;
    public static volatile String packageName;

    public static void onBinderReceived(IBinder newBinder, String pkg) {
        binder = newBinder;
        packageName = pkg;
    }

    /** True while a binder was received and the Shizuku server still answers. */
    public static boolean isAlive() {
        return binder != null && binder.pingBinder();
    }
}
