/*
 * Receives the path a write task emits and, for kind 0, puts it in the host activity's v_edit
 * field and shows a success message with it. Errors show a failure message with the exception's
 * text for every kind.
 */
package pages;

import android.widget.TextView;

import com.weltatro.appmanage.ui.ActivitySystemHasWrite;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** Shows a SystemWriteTask's result on the main thread; kind 0: ActivitySystemHasWrite. */
public final class WriteResultHandler implements Observer<String> {
    public final Object host;
    public final int kind;

    public WriteResultHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String path) {
        // The host is cast only inside the kind-0 branch, so other kinds drop the path without any
        // message.
        switch (kind) {
            case 0 -> {
                ((TextView) ((ActivitySystemHasWrite) host).findViewById(R.id.v_edit)).setText(path);
                StorageUtils.showSuccess("已写入：" + path);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        StorageUtils.showError("失败：" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
