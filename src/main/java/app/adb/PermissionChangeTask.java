/*
 * Changes one runtime permission of a package through the adb shell's "pm" command and reports
 * failures as a toast. Run it off the main thread, since it waits for the shell.
 */
package app.adb;

import com.weltatro.appmanage.util.StorageUtils;

import app.shell.AdbClient;

/** Grants or revokes one runtime permission of a package through adb's "pm". */
public final class PermissionChangeTask implements Runnable {

    public final AdbClient client;
    public final boolean grant;
    public final String packageName;
    public final String permission;

    public PermissionChangeTask(AdbClient client, boolean grant, String packageName, String permission) {
        this.client = client;
        this.grant = grant;
        this.packageName = packageName;
        this.permission = permission;
    }

    @Override
    public void run() {
        try {
            // pm prints nothing on success and an exception text on failure.
            var out = client.shell("pm " + (grant ? "grant " : "revoke ") + packageName + " " + permission).output;
            // Any output counts as failure; multi-line output is joined with newlines into one
            // toast.
            if (!out.isEmpty()) StorageUtils.toastFailure("修改失败：" + String.join("\n", out));
        } catch (Exception e) {
            // A failure to run the command at all is reported the same way, using the exception's
            // message.
            StorageUtils.toastFailure("修改失败：" + e.getMessage());
        }
    }
}
