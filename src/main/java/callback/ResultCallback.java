/*
 * Callback class whose kind chooses among three jobs: answering a permission request, keeping
 * focus inside a list at its edges, and loading the app list for the memory-clean whitelist. Each
 * interface method reacts only to its own kinds and ignores the rest.
 */
package callback;

import adapters.AppItem;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/** Results handed back to screens. */
public final class ResultCallback implements OnPermissionCallback, ObservableOnSubscribe<Object>,
        TvRecyclerView.OnInBorderKeyEventListener {

    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
        switch (kind) {
            case 24 -> {
                // Any denied permission counts as failure, even if others in the same request were
                // granted.
                if (deniedList.isEmpty()) StorageUtils.showSuccess("授权成功");
                else StorageUtils.showError("授权失败，将无法实现开机自动执行任务");
            }
        }
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View focused) {
        switch (kind) {
            case 21:
            case 22:
                // Only up leaves the list (to the sort buttons); the other edges keep the focus.
                return direction != View.FOCUS_UP;
            default:
                return false;
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        switch (kind) {
            // Needs StorageManager.state and AppConfig.instance to exist, which AppStart creates
            // at launch. It runs on whatever scheduler subscribes.
            case 25: {
                // Every installed app but this one, by name; whitelisted ones come selected.
                PackageManager pm = StorageManager.state.packageManager;
                String own = StorageManager.state.packageName;
                String whitelist = AppConfig.instance.cleanMemoryWhitelist;
                List<AppItem> apps = new ArrayList<>();
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    if (info.packageName.equals(own)) continue;
                    apps.add(new AppItem(String.valueOf(info.loadLabel(pm)), info.packageName,
                            (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                            whitelist.contains("," + info.packageName + ",")));
                }
                // Names are sorted ignoring case, with no locale collation.
                apps.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
                emitter.onNext(apps);
                emitter.onComplete();
                break;
            }
        }
    }
}
