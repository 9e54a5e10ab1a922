/*
 * Holds the single AdbClient shared across the app, whose key file sits in the app's files folder.
 */
package app.adb;

import com.weltatro.appmanage.base.AppStart;

import java.io.File;

import app.shell.AdbClient;

/** Holds the app's one adb client; its key lives in the app's files folder. */
public final class AdbManager {

    /**
     * Built when this class is first used, so AppStart.instance must already be set by then.
     */
    public static final AdbClient client = new AdbClient(new File(AppStart.instance.getFilesDir(), "adbkey"));
}
