/*
 * One class serves three callbacks, told apart by kind. A kind that does not match the callback
 * being fired does nothing.
 */
package app.ui;

import android.view.View;

import com.gj.server.KeepAliveRunnable;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.weltatro.appmanage.util.StorageUtils;

import java.util.List;

import app.worker.WorkerThread;

/**
 * The adb authorization flow of AdbDialogClickListener: kind 6 hears the overlay permission, kind 7
 * is the floating window's connect button, kind 8 its close button.
 */
public final class ActionHandler implements OnPermissionCallback, floatwindow.WindowClickListener {

    public final int kind;

    public ActionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
        switch (kind) {
            // An empty denied list means the permission came through. The user still has to tap
            // again, since nothing is retried here.
            case 6 -> StorageUtils.toast(deniedList.isEmpty() ? "已获得悬浮窗权限，请再点一次" : "没有悬浮窗权限，无法显示授权窗口");
        }
    }

    @Override
    public void onClick(floatwindow.WindowHandle window, View view) {
        switch (kind) {
            // Connecting makes the head unit show its allow-debugging prompt.
            case 7 -> new WorkerThread(new KeepAliveRunnable(3), 2).start();
            // Only closes the floating window that was clicked.
            case 8 -> window.close();
        }
    }
}
