/*
 * Observes a job of the clean screen and mirrors its progress there. On subscribe, two spinner
 * animations start and a status text is set. Each item updates the list, and the end or an error
 * stops the spinners and shows a summary. Which list change an item makes depends on kind.
 */
package action;

import com.weltatro.appmanage.ui.ActivityClean;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Main-thread results of ActivityClean's background jobs: kind 0 the scan (rows are added), kind 1
 * the clean (deleted rows are removed).
 */
public final class ErrorCallback implements Observer<Object> {

    public final ActivityClean screen;
    public final int kind;
    /**
     * Counts the items seen so far. It grows by one per onNext and is never reset here, so the
     * totals in onComplete count everything this instance received.
     */
    public int count;

    public ErrorCallback(ActivityClean screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onSubscribe(Disposable d) {
        screen.rotateAnimator1.start();
        screen.rotateAnimator2.start();
        screen.tipsText.setText(kind == 0 ? "正在扫描空文件夹..." : "正在清理...");
    }

    @Override
    public void onNext(Object item) {
        count++;
        switch (kind) {
            case 0:
                screen.adapter.addItem(item);
                break;
            case 1: {
                // Looked up by equality in the current list. An item no longer listed is skipped,
                // but it is still counted.
                int at = screen.adapter.items.indexOf(item);
                if (at >= 0) screen.adapter.removeAt(at);
                break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        stop();
        screen.tipsText.setText("出错了：" + e.getMessage());
    }

    @Override
    public void onComplete() {
        stop();
        switch (kind) {
            case 0:
                // For example, three emitted folders give a text naming 3.
                screen.tipsText.setText(count == 0 ? "没有发现空文件夹" : "发现" + count + "个空文件夹，点击可取消选择");
                break;
            case 1:
                screen.tipsText.setText("清理完成，删除了" + count + "个目录");
                break;
        }
    }

    private void stop() {
        screen.rotateAnimator1.cancel();
        screen.rotateAnimator2.cancel();
        // Cancelling leaves the images at whatever angle the animation had reached, so they are
        // set back to 0.
        screen.rotateImage1.setRotation(0f);
        screen.rotateImage2.setRotation(0f);
    }
}
