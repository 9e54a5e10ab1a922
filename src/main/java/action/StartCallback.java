/*
 * Observes the single Boolean from the service check and updates the automation screen's start
 * icon and text to match. When the service is listed as on, it also makes sure the service is
 * running. When it is off, onlyDenied decides between just reporting that and sending the user to
 * the accessibility settings. The result of the settings screen comes back through the screen's
 * permissionLauncher.
 */
package action;

import android.content.Intent;
import android.provider.Settings;

import com.weltatro.appmanage.service.AccRestartService;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.ui.ActivityAutomation;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** Kind 0: shows the outcome of ActivityAutomation.startService on its start button. */
public final class StartCallback implements Observer<Boolean> {

    public final ActivityAutomation host;
    public final boolean onlyDenied;
    public final int kind;
    /**
     * Held from onSubscribe until completion so the chain can be disposed in the meantime; it is
     * null once the chain has completed.
     */
    public Disposable disposable;

    public StartCallback(ActivityAutomation host, boolean onlyDenied, int kind) {
        this.host = host;
        this.onlyDenied = onlyDenied;
        this.kind = kind;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(@NonNull Boolean running) {
        switch (kind) {
            case 0 -> {
                // True means the service appears in the enabled list, not that it is running,
                // hence the check below.
                if (running) {
                    // Switched on but not running (stopped by the system): AccRestartService switches it off and on.
                    if (!helper.SystemHelper.isServiceRunning(host, AccService.class)) host.startService(new Intent(host, AccRestartService.class));
                    host.startIcon.setImageResource(R.drawable.tp_ai1);
                    host.startText.setText("服务运行中");
                    return;
                }
                host.startIcon.setImageResource(R.drawable.tp_check2);
                host.startText.setText("开启服务(总开关)");
                // With onlyDenied the failure is only reported; otherwise the settings screen is
                // opened for the user.
                if (onlyDenied) {
                    StorageUtils.showError("无障碍服务未开启");
                } else {
                    StorageUtils.showMessage("请在无障碍中开启本应用的服务");
                    host.permissionLauncher.launch(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                }
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Only the text is reset; the icon keeps its last image.
        host.startText.setText("开启服务(总开关)");
        StorageUtils.showError("启动失败：" + e.getMessage());
    }

    @Override
    public void onComplete() {
        // The chain has ended; nothing is left to dispose.
        disposable = null;
    }
}
