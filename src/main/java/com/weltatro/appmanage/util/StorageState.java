/*
 * Gathers app-wide objects built once from a Context: the package manager, package name and
 * signing certificate, a cached thread pool, and mutable flags shared between screens and
 * services. The path helpers query Environment and the app's external directories on every call
 * instead of caching them. The static helpers need no instance: requestPermission asks for the
 * overlay permission through XXPermissions, and readSignature reads a package's first certificate.
 */
package com.weltatro.appmanage.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app-wide state: its context, package manager and background executor. */
public final class StorageState {

    public final Context context;
    public final PackageManager packageManager;
    public final String packageName;
    /** The app's signing certificate as text ("" when it cannot be read). */
    public final String signature;
    /** Two-decimal number format of the app's figures. */
    public static final java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("0.00");
    // File search: whether matching files and directories are listed.
    public boolean searchFiles = true;
    public boolean searchDirs = true;
    /**
     * A cached pool makes threads as needed, reuses idle ones and sets no upper limit on their
     * number.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    // USB drives mounted now (SystemEventReceiver); skipScan stops scans into the file index
    // until every drive is ejected.
    public final java.util.Set<String> mountedPaths = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public boolean skipScan;
    // The running wireless-adb pairing (AdbPairService), disposed when pairing ends.
    public io.reactivex.rxjava3.disposables.Disposable pairTask;
    // The app's local file server: its port, and the file it serves now (shared to players).
    public int httpPort = 8090;
    public long fileSize;
    public String filePath = "";

    public StorageState(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.packageName = context.getPackageName();
        // readSignature reads the packageManager and packageName fields, so it must stay after
        // those two assignments.
        this.signature = readSignature(packageManager, packageName);
    }

    /**
     * Asks for drawing over other apps, which lets the app start screens from the background (boot
     * tasks); shows deniedText when it is refused.
     */
    public static void requestPermission(Activity activity, String deniedText) {
        XXPermissions.with(activity).permission(PermissionLists.getSystemAlertWindowPermission())
                .request((granted, denied) -> {
                    // Only a refusal is reported; granting the permission shows nothing.
                    if (!denied.isEmpty()) StorageUtils.showError(deniedText);
                });
    }

    /** The internal shared storage path (not a USB drive). */
    public String getStoragePath() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The shared storage path while it is mounted, else "". */
    public String getSdPath() {
        // Any state other than MEDIA_MOUNTED returns early, including MEDIA_MOUNTED_READ_ONLY.
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) return "";
        return android.os.Environment.getExternalStorageDirectory().getPath();
    }

    /** Roots of removable SD cards: the app's external dirs past the first, cut before "/Android/". */
    public java.util.List<String> getSdCardPaths() {
        java.util.List<String> paths = new java.util.ArrayList<>();
        java.io.File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is the primary shared storage, so starting at 1 keeps only secondary volumes. An
        // entry is null while its volume is unavailable.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) continue;
            String path = dirs[i].getPath();
            int cut = path.indexOf("/Android/");
            // Example: /storage/XXXX-XXXX/Android/data/pkg/files becomes /storage/XXXX-XXXX, and a
            // path without /Android/ is kept whole.
            paths.add(cut == -1 ? path : path.substring(0, cut));
        }
        return paths;
    }

    /** True when the app may write system settings. */
    public boolean canWriteSystem() {
        // Below API 23 writing system settings needs no runtime grant, so it counts as allowed.
        // From 23 on, Settings.System.canWrite decides.
        return android.os.Build.VERSION.SDK_INT < 23 || android.provider.Settings.System.canWrite(context);
    }

    /** The first signing certificate of pack as text, or "" when it cannot be read. */
    public static String readSignature(PackageManager pm, String pack) {
        try {
            // toCharsString gives the certificate bytes as a hex string. Any exception, such as
            // NameNotFoundException for an unknown package, returns "".
            android.content.pm.Signature[] signs = pm.getPackageInfo(pack, PackageManager.GET_SIGNATURES).signatures;
            return signs == null || signs.length == 0 ? "" : signs[0].toCharsString();
        } catch (Exception e) {
            return "";
        }
    }
}
