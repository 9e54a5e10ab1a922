/*
 * Shows the result of the overlay permission request that comes before opening a log window. It
 * shows a success or error message for kinds 14 and 22 and does nothing for other kinds.
 */
package callbacks;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.weltatro.appmanage.util.StorageUtils;

import java.util.List;

/** The answer to the overlay permission asked before a log window (kinds 14, 22) opens. */
public final class PermissionResultCallback implements OnPermissionCallback {
    public final int kind;

    public PermissionResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
        switch (kind) {
            // Monitor log (14) and logcat (22) windows: the user clicks again once it is granted.
            case 14, 22 -> {
                // The window is not opened here, so the grant only takes effect on the next click.
                // Any denied entry counts as refusal.
                if (deniedList.isEmpty()) {
                    StorageUtils.showSuccess("已授权悬浮窗权限，请再次点击");
                } else {
                    StorageUtils.showError("需要悬浮窗权限才能显示日志窗口");
                }
            }
        }
    }
}
