package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatro.appmanage.view.MyProgressViewTest;

import java.io.File;
import java.text.DecimalFormat;

import app.download.DownloadTask;
import app.helper.IoUtils;
import app.runner.TaskRunnable;
import helper.Strings;
import app.update.UpdateSource;
import app.worker.WorkerThread;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;

/**
 * Buttons of the update dialog. $index 0 only closes it. Any other value picks a download folder
 * and starts fetching the update into it.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final int $index;
    public final ConfirmDialog dialog;

    public UpdateClickListener(ConfirmDialog confirmDialog, int i) {
        this.$index = i;
        this.dialog = confirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ConfirmDialog confirmDialog = this.dialog;
        switch (this.$index) {
            case 0:
                confirmDialog.dismiss();
                return;
            default:
                confirmDialog.getClass();
                // Keeps a quick repeat tap from starting a second download.
                IoUtils.preventDoubleClick(1000, v);
                DecimalFormat decimalFormat = StorageState.decimalFormat;
                StorageState storageState = StorageManager.state;
                // Folder order is the SD card path, else the first USB path plus "/Download", else
                // the app cache dir. useExternalStorage ends true only for the first two.
                String strM = storageState.getSdPath();
                confirmDialog.downloadPath = strM;
                confirmDialog.useExternalStorage = !strM.isEmpty();
                if (confirmDialog.downloadPath.isEmpty() && !storageState.mountedPaths.isEmpty()) {
                    confirmDialog.downloadPath = Strings.concat(new StringBuilder(), (String) storageState.mountedPaths.iterator().next(), "/Download");
                    confirmDialog.useExternalStorage = true;
                }
                if (confirmDialog.downloadPath.isEmpty()) {
                    confirmDialog.downloadPath = confirmDialog.context.getCacheDir().getPath();
                    // The cache dir is kept only with system write access. Without it a notice
                    // dialog is shown and no download starts.
                    if (!storageState.canWriteSystem()) {
                        String string = "检测到您的设备没有SD卡也没有插入U盘，也没有系统写入权，所以无法使用自动更新，请自行下载安装";
                        UpdateCallback updateCallback = new UpdateCallback(confirmDialog);
                        new ConfirmDialog(confirmDialog.activity, confirmDialog.context, string, "没有SD卡的设备强烈建议您插入U盘使用", "好的", "", updateCallback).show();
                        return;
                    }
                }
                try {
                    // Creates only the last path segment. A failure, or a folder that already
                    // exists, is ignored.
                    String s = confirmDialog.downloadPath;
                    new File(s).mkdir();
                } catch (Exception e) {
                }
                // From here downloadPath names a file. For example, USB path /mnt/usb0 gives
                // /mnt/usb0/Download/updata.apk.
                confirmDialog.downloadPath = Strings.concat(new StringBuilder(), confirmDialog.downloadPath, "/updata.apk");
                ((LinearLayout) confirmDialog.rootLayout).requestFocus();
                ((LinearLayout) confirmDialog.buttonLayout).setVisibility(8);
                ((MyProgressViewTest) confirmDialog.progressView).setVisibility(0);
                ((TextView) confirmDialog.progressText).setText("");
                ((TextView) confirmDialog.progressText).setVisibility(0);
                DownloadTask downloadTask = new DownloadTask(14);
                // Despite its name, url holds the local target file path.
                String url = confirmDialog.downloadPath;
                downloadTask.callback = new UpdateCallback(confirmDialog);
                UpdateSource updateSource = (UpdateSource) confirmDialog.updateSource;
                new WorkerThread(new TaskRunnable(downloadTask, updateSource, url, 9), 2).start();
                return;
        }
    }
}
