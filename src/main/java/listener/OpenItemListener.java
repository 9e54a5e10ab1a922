/*
 * A single click on a row deletes that app pair from the auto-open screen, with no confirmation,
 * then saves the remaining pairs and shows a short message.
 */
package listener;

import adapter.ItemClickListener;
import adapter.ListAdapter;

import android.view.View;

import com.weltatro.appmanage.ui.ActivityAppShowAppOpen;
import com.weltatro.appmanage.util.StorageUtils;

/** A row click of ActivityAppShowAppOpen removes that app pair and stores the rest. */
public final class OpenItemListener implements ItemClickListener {

    public final ActivityAppShowAppOpen host;

    public OpenItemListener(ActivityAppShowAppOpen host) {
        this.host = host;
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        host.adapter.removeAt(position);
        host.saveSwitchApps();
        StorageUtils.showMessage("已删除");
    }
}
