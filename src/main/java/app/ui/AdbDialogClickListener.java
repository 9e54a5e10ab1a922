/*
 * Handles the buttons of the ADB permission dialog, and the action number fixed at construction
 * chooses what a click does. Action 0 closes the dialog. Action 1 checks that USB debugging is on,
 * tells the user to accept the authorization prompt, and starts three worker threads that each run
 * KeepAliveRunnable(3). Any other action runs the same check. It then shows a draggable overlay
 * window with connect and close buttons if overlay permission is granted, and otherwise asks for
 * that permission first.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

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

    public AdbDialogClickListener(AdbPermissionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                try {
                    // With the -1 default, a missing setting counts as off, so any value but 1
                    // stops here with a toast asking the user to enable USB debugging. If reading
                    // the setting throws, the check is skipped and the flow continues as if
                    // debugging were on.
                    if (Settings.Global.getInt(dialog.context.getContentResolver(), "adb_enabled", -1) != 1) {
                        StorageUtils.toast("请先在原生设置中打开【USB调试】");
                        return;
                    }
                } catch (Exception ignored) {
                }
                StorageUtils.toast("等待授权窗口弹出，勾选一律允许 并点 确认");

                new app.worker.WorkerThread(new KeepAliveRunnable(3), 2).start();
                new app.worker.WorkerThread(new KeepAliveRunnable(3), 2).start();
                new app.worker.WorkerThread(new KeepAliveRunnable(3), 2).start();
                return;
            default:
                Context context = dialog.context;
                try {
                    if (Settings.Global.getInt(context.getContentResolver(), "adb_enabled", -1) != 1) {
                        StorageUtils.toast("请先在原生设置中打开【USB调试】");
                        return;
                    }
                } catch (Exception ignored) {
                }
                // The float window needs the system alert window permission. Without it, the
                // request below runs instead and ActionHandler(6) gets the result, so no window
                // appears on this click.
                if (XXPermissions.isGrantedPermission(context, PermissionLists.getSystemAlertWindowPermission())) {
                    dialog.dismiss();
                    StorageUtils.toast("请到车机蓝牙界面中，等待授权窗口弹出");
                    AppStart app = AppStart.instance;
                    // The window is built on the AppStart instance, not on the dialog context.
                    // prepare() runs after content, flags, cutout mode and drag handler are set,
                    // and before the button listeners are attached and show() is called.
                    FloatWindow window = new FloatWindow(app);
                    window.setContentView(R.layout.window_xingtu_adb);
                    window.tag = "XingTuAdbDialog";
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    // cutout mode "short edges" exists from API 28
                    window.setCutoutMode(Build.VERSION.SDK_INT < 28 ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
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
