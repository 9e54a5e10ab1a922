package app.ui;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.gj.server.KeepAliveRunnable;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import drag.DragHandler;
import floatwindow.FloatWindow;

public final class AdbDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AdbPermissionDialog dialog;

    public AdbDialogClickListener(AdbPermissionDialog adbPermissionDialog, int i) {
        this.action = i;
        this.dialog = adbPermissionDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                BaseDialog baseDialog = dialog;
                try {
                    // A missing setting reads as -1 and counts as disabled. If the lookup itself
                    // throws, the check is skipped and the flow carries on.
                    if (Settings.Global.getInt(baseDialog.context.getContentResolver(), "adb_enabled", -1) != 1) {
                        StorageUtils.toast("请先在原生设置中打开【USB调试】");
                        return;
                    }
                } catch (Exception unused) {
                }
                StorageUtils.toast("等待授权窗口弹出，勾选一律允许 并点 确认");

                // Three identical workers start on every click, and no reference to them is kept
                // here.
                new app.worker.WorkerThread(new KeepAliveRunnable(3), 2).start();
                new app.worker.WorkerThread(new KeepAliveRunnable(3), 2).start();
                new app.worker.WorkerThread(new KeepAliveRunnable(3), 2).start();
                return;
            default:
                AdbPermissionDialog adbDialog = dialog;
                Context context = adbDialog.context;
                try {
                    // Same check as action 1: only an explicit value other than 1 stops the flow.
                    if (Settings.Global.getInt(context.getContentResolver(), "adb_enabled", -1) != 1) {
                        StorageUtils.toast("请先在原生设置中打开【USB调试】");
                        return;
                    }
                } catch (Exception unused2) {
                }
                // The floating window needs overlay permission. Without it, the permission is
                // requested, ActionHandler(6) receives the result, and this dialog stays open.
                if (XXPermissions.isGrantedPermission(context, PermissionLists.getSystemAlertWindowPermission())) {
                    adbDialog.dismiss();
                    StorageUtils.toast("请到车机蓝牙界面中，等待授权窗口弹出");
                    AppStart app = AppStart.instance;
                    FloatWindow window = new FloatWindow(app);
                    window.setContentView(R.layout.window_xingtu_adb);
                    window.tag = "XingTuAdbDialog";
                    window.addFlags(256);
                    // cutout mode "short edges" exists from API 28
                    window.setCutoutMode(Build.VERSION.SDK_INT < 28 ? 0 : 1);
                    window.setDragHandler(new DragHandler(0));
                    window.prepare();
                    window.setOnClickListener(R.id.v_btn_connect, new ActionHandler(7));
                    window.setOnClickListener(R.id.v_btn_close, new ActionHandler(8));
                    window.show();
                    return;
                }
                XXPermissions.with(context).permission(PermissionLists.getSystemAlertWindowPermission())
                        .request(new ActionHandler(6));
                return;
        }
    }
}
