/*
 * Observer for a background load whose single result is a list. Kind 9 hands that list to the
 * whitelist screen's adapter, replacing the grid's rows. A failure shows an error message, and
 * subscribe and complete need no work.
 */
package action;

import com.weltatro.appmanage.ui.ActivityCleanMemoryWhitelist;
import com.weltatro.appmanage.util.StorageUtils;

import adapters.AppItem;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/** Main-thread result of a background load; kind 9: the app grid of ActivityCleanMemoryWhitelist. */
public final class WhitelistCallback implements Observer<Object> {

    public final int kind;
    public final Object host;

    public WhitelistCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object result) {
        switch (kind) {
            case 9:
                ((ActivityCleanMemoryWhitelist) host).adapter.setItems((List<AppItem>) result);
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        StorageUtils.showError("读取应用列表失败：" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
