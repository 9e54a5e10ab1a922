/*
 * Receives the results of an RxJava stream for ActivityAppStorage and hands them to the host's
 * adapter on the thread it is observed on. Each received list replaces the adapter's rows. Only
 * kind 1 drives the loading view, showing it on subscribe and hiding it on completion, while any
 * error hides it and shows a message.
 */
package listener;

import android.view.View;

import com.weltatro.appmanage.bean.AppStorageBean;
import com.weltatro.appmanage.ui.ActivityAppStorage;
import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * Main-thread results for ActivityAppStorage's list: kind 0 updated rows after a MessageEvent, kind
 * 1 the first load, with the loading view shown until it ends.
 */
public final class StorageResultListener implements Observer<Object> {

    public final ActivityAppStorage host;
    public final int kind;

    public StorageResultListener(ActivityAppStorage host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kind 0 refreshes leave the loading view as it is, so a refresh does not flash the
        // spinner over rows already shown.
        if (kind == 1) host.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object rows) {
        // The adapter is null once the screen is gone, and the row list is then dropped; the
        // payload must be a List of AppStorageBean or the cast fails here.
        if (host.adapter != null) host.adapter.setItems((List<AppStorageBean>) rows);
    }

    @Override
    public void onError(Throwable e) {
        // The error path hides the loading view for both kinds, since a failed first load would
        // otherwise leave it showing.
        host.loadingView.setVisibility(View.GONE);
        StorageUtils.showError("读取应用存储失败：" + e.getMessage());
    }

    @Override
    public void onComplete() {
        if (kind == 1) host.loadingView.setVisibility(View.GONE);
    }
}
