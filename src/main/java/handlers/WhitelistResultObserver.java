/*
 * Receives the list produced by a whitelist job. For kind 0 it replaces the whitelist screen's
 * rows with that list and shows a success message. Errors show their message whatever the kind.
 */
package handlers;

import com.weltatro.appmanage.ui.ActivityOuShangWhitelist;
import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/** Shows the result of a whitelist job on the main thread; kind 0: ActivityOuShangWhitelist. */
public final class WhitelistResultObserver implements Observer<List<String>> {
    public final Object host;
    public final int kind;

    public WhitelistResultObserver(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * Subscription and completion need no action, so the Disposable is not kept.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List<String> list) {
        // Only kind 0 is handled; any other kind ignores the list.
        switch (kind) {
            case 0 -> {
                ((ActivityOuShangWhitelist) host).adapter.setItems(list);
                StorageUtils.showSuccess("添加成功");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        StorageUtils.showError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
