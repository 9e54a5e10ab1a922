/*
 * Receives the result of a permission request made while toggling one row of a PermissionDialog.
 * On success it flips the row's bean and redraws the row at position. Kind 0 also queues a
 * PermissionChangeTask on a shared executor for beans with canPMS, so the adb client applies the
 * change to the dialog's package. Any other kind only flips the state and uses a different off
 * label. A denied result shows a tip for the permission instead.
 */
package app.ui;

import com.weltatro.appmanage.bean.PermissionBean;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.TipUtils;

import app.adb.AdbManager;
import app.adb.PermissionChangeTask;
import app.adb.PermissionResultListener;
import app.shell.AdbClient;

/**
 * Result callback for toggling one permission row; the <em>kind</em>
 * picks which branch runs.
 */
public final class PermissionSwitchCallback implements PermissionResultListener {
    public final PermissionDialog parent;
    public final PermissionBean bean;
    public final int position;

    public PermissionSwitchCallback(PermissionDialog parent, PermissionBean bean, int position, int kind) {
        this.kind = kind;
        this.parent = parent;
        this.bean = bean;
        this.position = position;
    }

    public final int kind;

    @Override
    public void onResult(String permission, boolean isGranted) {
        switch (kind) {
            case 0 -> {
                if (isGranted) {
                    // The task gets !bean.isOpen before the flip below, so it gets the new target
                    // state.
                    if (bean.canPMS) {
                        AdbClient client = AdbManager.client;
                        client.listener = null;
                        StorageManager.state.executor.execute(new PermissionChangeTask(client, !bean.isOpen, parent.packageName, bean.permissionName));
                    }
                    bean.isOpen = !bean.isOpen;
                    bean.str_status = bean.isOpen ? "已允许" : "已拒绝";
                    parent.permissionAdapter.refreshItem(position);
                } else {
                    TipUtils.showTip(permission, false);
                }
            }
            default -> {
                if (isGranted) {
                    bean.isOpen = !bean.isOpen;
                    bean.str_status = bean.isOpen ? "已允许" : "已取消";
                    parent.permissionAdapter.refreshItem(position);
                } else {
                    TipUtils.showTip(permission, false);
                }
            }
        }
    }
}
