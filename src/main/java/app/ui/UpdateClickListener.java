/*
 * Handles the update dialog's buttons by index: 0 closes the dialog, any other index chooses a
 * download folder and starts fetching the update. The folder is tried in order: the SD path, then
 * the first mounted path plus "/Download", then the app cache dir, which is kept only when system
 * writing is possible. The chosen file path is stored on the dialog, the buttons give way to the
 * progress views, and a worker thread runs the download with an UpdateCallback on the same dialog.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.download.DownloadTask;
import app.helper.IoUtils;
import app.runner.TaskRunnable;
import helper.Strings;
import app.update.UpdateSource;
import app.worker.WorkerThread;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;

/**
 * Buttons of the update dialog. Index 0 only closes it. Any other value picks a download folder
 * and starts fetching the update into it.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final int index;
    public final ConfirmDialog dialog;

    public UpdateClickListener(ConfirmDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                dialog.dismiss();
                return;
            default:
                IoUtils.preventDoubleClick(1000, v);
                StorageState storageState = StorageManager.state;
                String sdPath = storageState.getSdPath();
                dialog.downloadPath = sdPath;
                // External storage is flagged exactly when an SD path was found; an empty result
                // falls through to the next candidates.
                dialog.useExternalStorage = !sdPath.isEmpty();
                if (dialog.downloadPath.isEmpty() && !storageState.mountedPaths.isEmpty()) {
                    // The first entry in the set's iteration order is used, so a mounted path
                    // "/mnt/usb" gives "/mnt/usb/Download".
                    dialog.downloadPath = Strings.concat(new StringBuilder(), storageState.mountedPaths.iterator().next(), "/Download");
                    dialog.useExternalStorage = true;
                }
                if (dialog.downloadPath.isEmpty()) {
                    dialog.downloadPath = dialog.context.getCacheDir().getPath();
                    // Without system write access an information dialog is shown and the method
                    // returns before any download starts.
                    if (!storageState.canWriteSystem()) {
                        new ConfirmDialog(dialog.activity, dialog.context, "检测到您的设备没有SD卡也没有插入U盘，也没有系统写入权，所以无法使用自动更新，请自行下载安装", "没有SD卡的设备强烈建议您插入U盘使用", "好的", "", new UpdateCallback(dialog)).show();
                        return;
                    }
                }
                try {
                    // Only the last folder level is created, and any failure is ignored.
                    new File(dialog.downloadPath).mkdir();
                } catch (Exception e) {
                }
                // The file name "/updata.apk" is appended in every case, so a folder
                // "/mnt/usb/Download" gives "/mnt/usb/Download/updata.apk".
                dialog.downloadPath = Strings.concat(new StringBuilder(), dialog.downloadPath, "/updata.apk");
                dialog.rootLayout.requestFocus();
                dialog.buttonLayout.setVisibility(View.GONE);
                dialog.progressView.setVisibility(View.VISIBLE);
                ((TextView) dialog.progressText).setText("");
                dialog.progressText.setVisibility(View.VISIBLE);
                DownloadTask downloadTask = new DownloadTask(14);
                String path = dialog.downloadPath;
                // The callback is attached before the thread starts, so the task has it from the
                // first step.
                downloadTask.callback = new UpdateCallback(dialog);
                UpdateSource updateSource = (UpdateSource) dialog.updateSource;
                new WorkerThread(new TaskRunnable(downloadTask, updateSource, path, 9), 2).start();
                return;
        }
    }
}
