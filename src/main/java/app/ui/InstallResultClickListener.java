/*
 * Handles the two buttons of an install success dialog, which carries the installed package name
 * as its data. Mode 0 only dismisses the dialog. Every other mode looks up the package's launch
 * intent and starts it.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.weltatro.appmanage.util.StorageUtils;

/**
 * Buttons of the install success dialog (InputDialog type 11, data = the package): mode 0 closes,
 * mode 1 starts the installed app and closes.
 */
public final class InstallResultClickListener implements View.OnClickListener {
    public final InputDialog dialog;
    public final int mode;

    public InstallResultClickListener(InputDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                Intent launch = dialog.context.getPackageManager().getLaunchIntentForPackage((String) dialog.data);
                // An app with no launcher activity gets a toast, and the dialog stays open.
                if (launch == null) {
                    StorageUtils.showToast("此应用没有启动界面");
                    return;
                }
                // NEW_TASK lets startActivity work from the dialog's context even when that
                // context is not an Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.context.startActivity(launch);
                dialog.dismiss();
                break;
        }
    }
}
