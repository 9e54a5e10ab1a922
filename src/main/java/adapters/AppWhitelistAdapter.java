/*
 * Draws the whitelist grid cells from AppItems: the app icon from its package, the name, and a
 * check mark that shows only for selected apps.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import adapter.ListAdapter;

import com.yunpantv.app.R;

/** Grid cells of apps for the memory-clean whitelist; a check mark shows a whitelisted app. */
public final class AppWhitelistAdapter extends ListAdapter<AppItem> {

    public final Context context;

    public AppWhitelistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_app_check;
    }

    @Override
    public void bind(View view, AppItem item, int position) {
        showAppIcon(view, item.pack);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
        // INVISIBLE keeps the check mark's space, so a cell does not shift when it is toggled.
        view.findViewById(R.id.v_check).setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
