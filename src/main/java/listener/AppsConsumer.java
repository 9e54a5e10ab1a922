/*
 * Puts a loaded app list into one of two screens, chosen by kind, and shows that screen's tip only
 * while the list is empty. Other kinds do nothing.
 */
package listener;

import android.view.View;

import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.ui.ActivityApps;
import com.weltatro.appmanage.ui.ActivityAppsPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Receives a loaded app list on the main thread: kind 6 fills ActivityApps, kind 7
 * ActivityAppsPermissions; an empty list shows the "no apps" tip.
 */
public final class AppsConsumer implements Consumer<List<AppBean>> {

    public final int kind;
    public final Object host;

    public AppsConsumer(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void accept(List<AppBean> apps) {
        switch (kind) {
            case 6: {
                ActivityApps screen = (ActivityApps) host;
                screen.appAdapter.setItems(apps);
                // A later non-empty list hides the tip again.
                screen.readTipLayout.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            case 7: {
                ActivityAppsPermissions screen = (ActivityAppsPermissions) host;
                // Same as kind 6, using the permissions screen's adapter and tip.
                screen.appAdapter.setItems(apps);
                screen.readTipLayout.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
