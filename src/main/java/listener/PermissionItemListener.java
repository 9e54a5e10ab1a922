/*
 * Serves two lists of the permissions screen by kind. A category tab selects itself, shows or
 * hides the search field, and reloads the apps for that tab. An app row opens that app's
 * permission dialog.
 */
package listener;

import android.view.View;

import adapter.ItemClickListener;
import adapter.ListAdapter;

import app.ui.AppPermDialog;

import com.weltatro.appmanage.ui.ActivityAppsPermissions;

/** Clicks in ActivityAppsPermissions: kind 0 a category tab, kind 1 an app (its permission list). */
public final class PermissionItemListener implements ItemClickListener {

    public final ActivityAppsPermissions activity;
    public final int kind;

    public PermissionItemListener(ActivityAppsPermissions activity, int kind) {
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
                // loadApps gets the tab index, the same 0 that SearchTextWatcher passes when the
                // keyword changes.
                activity.loadApps(position);
                break;
            case 1:
                // The row's app is read from the screen's own adapter, not from the adapter
                // argument.
                new AppPermDialog(activity, activity, activity.appAdapter.getItem(position)).show();
                break;
            default:
                break;
        }
    }
}
