/*
 * Observes a traffic count on the traffic screen. It shows the loading view while the count runs
 * and hides the usage-access tip. The rows themselves are not emitted; on completion the listener
 * reads the host's trafficList, which the count has filled. On error it clears the list and shows
 * the tip instead.
 */
package listener;

import android.view.View;

import com.weltatro.appmanage.ui.ActivityAppTraffic;
import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

/**
 * Main-thread end of a traffic count; kind 5: ActivityAppTraffic shows the rows, or on an error
 * (usually no usage access) the tip.
 */
public final class TrafficResultListener implements Observer<Object> {

    public final int kind;
    public final ActivityAppTraffic host;

    public TrafficResultListener(int kind, ActivityAppTraffic host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A new count starts with the tip hidden, so a tip from an earlier failure disappears.
        host.loadingView.setVisibility(View.VISIBLE);
        host.tipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable e) {
        host.loadingView.setVisibility(View.GONE);
        // If the screen closed meanwhile, the adapter is null and nothing beyond the loading view
        // is touched.
        if (host.adapter == null) return;
        // Stale rows from an earlier range are cleared so they are not shown under the tip.
        host.adapter.setItems(null);
        host.tipLayout.setVisibility(View.VISIBLE);
        StorageUtils.showError("读取流量失败：" + e.getMessage());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete() {
        host.loadingView.setVisibility(View.GONE);
        // The screen may have closed meanwhile (adapter and list are null then).
        if (host.adapter == null) return;
        // The adapter gets a copy, not trafficList itself.
        host.adapter.setItems(new ArrayList<>(host.trafficList));
    }
}
