/*
 * Runs ActivityAppStorage's background jobs inside an RxJava Observable. Kind 28 copies one app's
 * measured code, data and cache sizes from a MessageEvent into every matching row of host.apps. It
 * then emits a snapshot list, sorted by the host's current StorageTask, for the screen to show.
 */
package adapter;

import com.weltatro.appmanage.bean.AppStorageBean;
import com.weltatro.appmanage.ui.ActivityAppStorage;

import common.StorageTask;

import event.MessageEvent;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/** Background jobs of ActivityAppStorage; kind 28: puts an app's measured sizes into its row. */
public final class StorageRunnable implements ObservableOnSubscribe<Object> {

    public final ActivityAppStorage host;
    public final int kind;
    public final Object arg;

    public StorageRunnable(ActivityAppStorage host, int kind, Object arg) {
        this.host = host;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter<Object> emitter) {
        switch (kind) {
            case 28: {
                MessageEvent event = (MessageEvent) arg;
                List<AppStorageBean> apps = host.apps;
                // With no app list yet, nothing is emitted, but the job still completes below.
                if (apps == null) break;
                List<AppStorageBean> rows;
                // The list itself is the lock, so the size writes and the snapshot copy see one
                // consistent state. The copy lets the sort below run outside the lock without
                // reordering host.apps.
                synchronized (apps) {
                    for (AppStorageBean app : apps) {
                        // Every row whose package matches is updated, so duplicate rows all get
                        // the new sizes.
                        if (app.pack.equals(event.pack)) {
                            app.code = event.code;
                            app.data = event.data;
                            app.cache = event.cache;
                        }
                    }
                    rows = new ArrayList<>(apps);
                }
                // The rows are shown again in the chosen order.
                StorageTask task = host.storageTask;
                if (task != null) task.sort(rows);
                emitter.onNext(rows);
                break;
            }
        }
        // Every kind completes here, including unknown kinds, which emit nothing.
        emitter.onComplete();
    }
}
