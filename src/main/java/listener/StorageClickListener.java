/*
 * Handles the storage screen's header buttons. Return closes the screen. Each of the four sort
 * heads stores its kind as the sort key, re-sorts a copy of the app rows, shows them from the top
 * and marks itself as the selected head.
 */
package listener;

import android.view.View;
import android.view.ViewGroup;

import com.weltatro.appmanage.bean.AppStorageBean;
import com.weltatro.appmanage.ui.ActivityAppStorage;

import java.util.ArrayList;
import java.util.List;

/** Buttons of ActivityAppStorage: 0 return; 1 size, 2 code, 3 data, 4 cache sort the rows by it. */
public final class StorageClickListener implements View.OnClickListener {

    public final ActivityAppStorage host;
    public final int kind;

    public StorageClickListener(ActivityAppStorage host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        switch (kind) {
            case 0:
                host.finish();
                break;
            case 1:
            case 2:
            case 3:
            case 4: {
                // The kind doubles as the sort key: clicking kind 3 sets storageTask.sort to 3,
                // which sorts by data.
                host.storageTask.sort = kind;
                List<AppStorageBean> rows;
                // The copy is taken under the same lock StorageLoader holds while refilling apps,
                // so sorting never sees a half-filled list.
                synchronized (host.apps) {
                    rows = new ArrayList<>(host.apps);
                }
                host.storageTask.sort(rows);
                host.adapter.setItems(rows);
                // Scrolls back to the top so the new first row is visible.
                host.appList.scrollToPosition(0);
                // The clicked head is marked among its siblings.
                ViewGroup heads = (ViewGroup) view.getParent();
                // Every sibling is reset, so exactly one head stays selected.
                for (int i = 0; i < heads.getChildCount(); i++) heads.getChildAt(i).setSelected(heads.getChildAt(i) == view);
                break;
            }
        }
    }
}
