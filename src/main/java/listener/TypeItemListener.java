/*
 * Serves both lists of ActivityApps, switching on the kind given at construction. A tab click
 * selects the tab, shows the search field only for tab 0 and reloads the apps for that tab. An app
 * click opens a four-entry dialog whose choices build an intent that is started in a new task. The
 * extract choice instead opens ExtractItemHost.
 */
package listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import adapter.ItemClickListener;
import adapter.ListAdapter;

import app.ui.ExtractItemHost;

import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.ui.ActivityApps;
import com.weltatro.appmanage.util.StorageUtils;

/** Clicks in ActivityApps: kind 0 a category tab, kind 1 an app cell. */
public final class TypeItemListener implements ItemClickListener {

    public final ActivityApps activity;
    public final int kind;

    public TypeItemListener(ActivityApps activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        switch (kind) {
            case 0:
                // Tab 0 is "搜索": show the search field; other tabs hide it.
                activity.typeAdapter.select(position);
                activity.searchEdit.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                if (position == 0) activity.searchEdit.requestFocus();
                // The tab position itself is passed to loadApps as the category to load.
                activity.loadApps(position);
                break;
            case 1:
                // The clicked position indexes appAdapter, so it must match that adapter's current
                // items.
                openActions(activity.appAdapter.getItem(position));
                break;
            default:
                break;
        }
    }

    /** The actions for one app: open it, its system details page, uninstall, extract its apk. */
    public void openActions(AppBean app) {
        String[] entries = {"打开应用", "应用详情", "卸载应用", "提取应用"};
        // which is the index into entries: 0 open, 1 details, 2 uninstall, 3 extract.
        new AlertDialog.Builder(activity).setTitle(app.name).setItems(entries, (dialog, which) -> {
            Intent intent;
            switch (which) {
                case 0:
                    intent = activity.getPackageManager().getLaunchIntentForPackage(app.pack);
                    // Apps with only a TV launcher entry have no normal launch intent, so the
                    // leanback one is tried next.
                    if (intent == null) intent = activity.getPackageManager().getLeanbackLaunchIntentForPackage(app.pack);
                    if (intent == null) {
                        StorageUtils.toast("此应用没有启动界面");
                        // Without any launch intent the handler returns before startActivity is
                        // reached.
                        return;
                    }
                    break;
                case 1:
                    // The package: URI names the app whose system details page opens.
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.pack));
                    break;
                case 3:
                    try {
                        new ExtractItemHost(activity, activity, app.pack).show();
                    } catch (Exception e) {
                        StorageUtils.toast("无法打开：" + e.getMessage());
                    }
                    // Extraction returns here, so the intent code below never runs for it.
                    return;
                default:
                    // default is reached only by index 2 and asks the system to uninstall the
                    // package.
                    intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.pack));
                    break;
            }
            try {
                // FLAG_ACTIVITY_NEW_TASK starts the target in its own task; a start that throws,
                // for example when no activity handles the intent, only shows a toast.
                activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                StorageUtils.toast("无法打开：" + e.getMessage());
            }
        }).show();
    }
}
