/*
 * Observes the end of a file job by kind. For kind 17, a value hides the FileManagerPage's
 * progress, clears its selection, reloads it and reports the zip held in extra; an error hides the
 * progress and shows the message. onSubscribe and onComplete do nothing, so the emitted value is
 * what triggers the refresh.
 */
package app.ui;

import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import pages.FileManagerPage;

/** The end of a file job on the main thread; kind 17: FileManagerPage's zip is written (extra the file). */
public final class TaskCallback implements Observer<Object> {
    public final Object host;
    public final int kind;
    public final Object extra;

    public TaskCallback(Object host, int kind, Object extra) {
        this.host = host;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        switch (kind) {
            case 17 -> {
                FileManagerPage page = (FileManagerPage) host;
                page.progress.hide();
                page.selectedItems.clear();
                page.load();
                StorageUtils.showSuccess("压缩完成：" + extra);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 17 -> {
                ((FileManagerPage) host).progress.hide();
                // The selection is not cleared on failure, so the same items stay selected.
                StorageUtils.showError("压缩失败：" + e.getMessage());
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
