/*
 * Fills and measures the storage screen's list, and opens an app's system details page when a row
 * is clicked. subscribe acts as the source of an Observable. It replaces host.apps with one row
 * per installed app under a lock and emits a copy once. It then measures each app in turn while
 * the screen still exists, and completes. No sizes pass through the emitter.
 */
package listener;

import adapter.ItemClickListener;
import adapter.ListAdapter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.weltatro.appmanage.bean.AppStorageBean;
import com.weltatro.appmanage.ui.ActivityAppStorage;

import common.StorageTask;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityAppStorage: in the background lists the installed apps and has each measured (the sizes
 * come back as MessageEvents); a row click opens that app's system info page, where its data and
 * cache can be cleared.
 */
public final class StorageLoader implements ObservableOnSubscribe<Object>, ItemClickListener {

    public final ActivityAppStorage host;

    public StorageLoader(ActivityAppStorage host) {
        this.host = host;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter<Object> emitter) {
        PackageManager pm = host.getPackageManager();
        List<ApplicationInfo> infos = pm.getInstalledApplications(0);
        List<AppStorageBean> apps = host.apps;
        // Without host.apps there is nothing to fill, so the stream completes with no items.
        if (apps == null) {
            emitter.onComplete();
            return;
        }
        List<AppStorageBean> rows = new ArrayList<>();
        // Each row holds the package name and the label loaded from the package manager.
        for (ApplicationInfo info : infos) rows.add(new AppStorageBean(info.packageName, String.valueOf(info.loadLabel(pm))));
        // Clearing and refilling happen under the lock StorageClickListener also takes, so a sort
        // never copies a half-built list.
        synchronized (apps) {
            apps.clear();
            apps.addAll(rows);
        }
        // A separate copy is emitted, so the receiver never holds the locked list.
        emitter.onNext(new ArrayList<>(rows));
        for (ApplicationInfo info : infos) {
            // storageTask is read again for each app, since it can become null while the loop
            // runs.
            StorageTask task = host.storageTask;
            // Stops when the screen has closed.
            if (task == null || host.isDestroyed()) break;
            task.measure(info);
        }
        emitter.onComplete();
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        AppStorageBean app = (AppStorageBean) adapter.getItem(position);
        // The "package" URI names the app whose details page opens; the row is read from the
        // adapter argument.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.pack, null));
        host.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
