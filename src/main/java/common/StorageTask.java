/*
 * Measures storage for one app at a time and orders the rows of the storage list. measure reports
 * the code, data and cache sizes through the callback, using StorageStatsManager where it is
 * available and the APK file length otherwise. sort orders the rows by the figure chosen in the
 * sort field, largest first.
 */
package common;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import action.StorageTaskCallback;

import com.weltatro.appmanage.bean.AppStorageBean;

import java.io.File;
import java.util.Comparator;
import java.util.List;

/** Measures apps' storage for ActivityAppStorage and sorts its rows. */
public final class StorageTask {

    public final Activity activity;
    public final Context context;
    /**
     * 2 sorts by code, 3 by data, 4 by cache; any other value sorts by the total from size().
     */
    public int sort;
    public final StorageTaskCallback callback;

    public StorageTask(Activity activity, Context context, int sort, StorageTaskCallback callback) {
        this.activity = activity;
        this.context = context;
        this.sort = sort;
        this.callback = callback;
    }

    /** Hands the sizes of one app to the callback. */
    public void measure(ApplicationInfo info) {
        // StorageStatsManager exists from API 26; older systems go straight to the APK size.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                StorageStatsManager manager = context.getSystemService(StorageStatsManager.class);
                // Needs usage access; without it the call throws and the catch below falls back.
                StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, info.packageName, Process.myUserHandle());
                // getDataBytes includes the cache, so the cache is subtracted to keep data
                // separate, e.g. 50 MB data with 20 MB cache reports data 30 MB and cache 20 MB.
                callback.onSizes(info.packageName, stats.getAppBytes(), stats.getDataBytes() - stats.getCacheBytes(), stats.getCacheBytes());
                return;
            } catch (Exception e) {
                // Falls through to the APK size.
            }
        }
        // Fallback measures only the APK file, 0 when there is no source dir, and reports data and
        // cache as 0.
        long code = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
        callback.onSizes(info.packageName, code, 0, 0);
    }

    /** Sorts rows by the chosen figure, largest first. */
    public void sort(List<AppStorageBean> rows) {
        Comparator<AppStorageBean> by;
        switch (sort) {
            case 2:
                by = Comparator.comparingLong(b -> b.code);
                break;
            case 3:
                by = Comparator.comparingLong(b -> b.data);
                break;
            case 4:
                by = Comparator.comparingLong(b -> b.cache);
                break;
            default:
                by = Comparator.comparingLong(AppStorageBean::size);
                break;
        }
        // reversed() puts the largest first, e.g. 5, 9, 2 become 9, 5, 2; List.sort is stable, so
        // equal values keep their order.
        rows.sort(by.reversed());
    }
}
