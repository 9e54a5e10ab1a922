/*
 * Drives the update dialog through an apk download. The download task reports progress, then
 * either hands over the finished file or an error. Progress moves the bar and percent text. A
 * finished file closes the dialog and opens the system package installer. A failure hides the
 * progress views and brings back the dialog's buttons.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.weltatro.appmanage.util.StorageUtils;
import com.weltatro.appmanage.view.MyProgressViewTest;

import java.io.File;

import app.download.DownloadTask;

/**
 * The update dialog's download: shows the percent on its progress bar, opens the installer for the
 * finished apk, and on failure shows the buttons again.
 */
public final class UpdateCallback implements BoolCallback, DownloadTask.Callback {

    public final ConfirmDialog dialog;

    public UpdateCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(boolean ok) {
        dialog.dismiss();
    }

    @Override
    public void onProgress(int percent) {
        ((MyProgressViewTest) dialog.progressView).setCurrentCount(percent);
        ((TextView) dialog.progressText).setText("下载中 " + percent + "%");
    }

    @Override
    public void onDone(File file) {
        ((TextView) dialog.progressText).setText("下载完成");
        dialog.dismiss();
        // NEW_TASK is added because dialog.context need not be an Activity, and starting an
        // activity from a non-Activity context needs that flag.
        Intent install = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(dialog.context, dialog.context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            // The read grant lets the installer open the content URI, which it could not read
            // otherwise.
            install.setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dialog.context.startActivity(install);
        } catch (Exception e) {
            // Any failure, such as a path outside the provider's roots or no installer to handle
            // the intent, leaves the file where it is and tells the user its path.
            StorageUtils.toastError("无法打开安装程序，安装包在：" + file.getPath());
        }
    }

    @Override
    public void onFailed(Exception e) {
        StorageUtils.toastError("下载失败：" + e.getMessage());
        // The progress views are hidden and the buttons shown again, so the dialog can be used
        // after the failed download.
        dialog.progressView.setVisibility(View.GONE);
        dialog.progressText.setVisibility(View.GONE);
        dialog.buttonLayout.setVisibility(View.VISIBLE);
    }
}
