/*
 * Handles the two entries of the manage menu, chosen by index. Index 0 looks up the package named
 * in the shared storage state and opens a permission dialog for it with the current process uid.
 * Any other index opens an image picker, but only when at least one SD card path or mounted path
 * exists. Each path that opens a new dialog closes the menu dialog first.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import com.hjq.toast.Toaster;

import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;

/**
 * Manage-menu click handler. Index 0 opens the permission dialog for this app. Any other value
 * opens an image picker that needs removable storage.
 */
public final class ManageClickListener implements View.OnClickListener {
    public final int index;
    public final ManageMenuDialog dialog;

    public ManageClickListener(ManageMenuDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // Runtime permissions only exist from API 23 onward, so older devices get a toast
                // and no dialog.
                if (Build.VERSION.SDK_INT < 23) {
                    Toaster.showLong("低于安卓6.0无需管理权限");
                    return;
                }
                PackageInfo packageInfo = null;
                try {
                    StorageState storageState = StorageManager.state;
                    // The flags 12292 are passed as given; any failure leaves packageInfo null and
                    // ends in an error toast.
                    packageInfo = storageState.packageManager.getPackageInfo(storageState.packageName, 12292);
                } catch (Exception e) {
                }
                if (packageInfo == null) {
                    Toaster.show("出错，无法打开");
                    return;
                }
                dialog.dismiss();
                new PermissionDialog(dialog.activity, dialog.context, packageInfo, android.os.Process.myUid(), false).show();
                return;
            default:
                // The picker is refused only when both the SD card list and the mounted path list
                // are empty; either one being non-empty is enough.
                if (StorageManager.state.getSdCardPaths().isEmpty()) {
                    if (StorageManager.state.mountedPaths.isEmpty()) {
                        Toaster.showLong("既没有sd卡也没有U盘，无法设置");
                        return;
                    }
                }
                dialog.dismiss();
                new FilePickerDialog(dialog.activity, dialog.context).choose("请选择图片", new PickerCallback(10, dialog));
                return;
        }
    }
}
