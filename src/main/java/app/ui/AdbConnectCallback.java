/*
 * Reports a background task through toasts and the dialog, in one of two flows chosen by mode.
 * Mode 0 tracks an ADB connect on the dialog's status view. Any other mode tracks a change and,
 * once it completes, starts an ADB connect through the shared worker holder. Both flows close the
 * dialog on completion, while on error the dialog stays open.
 */
package app.ui;

import com.hjq.toast.Toaster;

import app.adb.WorkerHolder;
import app.observer.TaskCallback;
import app.task.TaskHandle;
import com.weltatro.appmanage.util.StorageUtils;

/**
 * Callback for two flows chosen by mode. 0 reports an ADB connect on the dialog's status view.
 * Any other value reports a change, then starts a connect.
 */
public final class AdbConnectCallback extends TaskCallback {
    public final int mode;
    public final BaseDialogHost dialog;

    public AdbConnectCallback(BaseDialogHost dialog, int mode) {
        super(22);
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override // app.observer.TaskCallback
    public final void onStart(TaskHandle task) {
        switch (this.mode) {
            case 0:
                this.dialog.statusView.setText("连接中");
                Toaster.showLong("连接中，请稍等。。。");
                return;
            default:
                Toaster.showLong("修改中，请稍等。。。");
                return;
        }
    }

    @Override // app.observer.TaskCallback
    public final void onError(Throwable throwable) {
        switch (this.mode) {
            case 0:
                StorageUtils.toastError("" + throwable.getMessage(), false);
                // After a failed connect the status text goes back to the connect label, so the
                // open dialog can be used for another attempt.
                this.dialog.statusView.setText("连接ADB");
                return;
            default:
                StorageUtils.toastFailure("修改失败");
                return;
        }
    }

    @Override // app.observer.TaskCallback
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                this.dialog.statusView.setText("ADB已连接");
                StorageUtils.toastSuccess("adb连接成功", false);
                this.dialog.dismiss();
                return;
            default:
                StorageUtils.toastSuccess("修改成功：正在连接ADB", false);
                // The connect starts only once the change has completed; null is passed to it as
                // given.
                WorkerHolder.INSTANCE.connect(null);
                this.dialog.dismiss();
                return;
        }
    }
}
