/*
 * Binds each installed app to one grid cell using the item_app layout, with the icon looked up
 * from the package name through ListAdapter.showAppIcon and the name as text.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import adapters.AppItem;

import com.weltatro.appmanage.db.AppBean;
import com.yunpantv.app.R;

/** Grid cells of installed apps: the app's icon over its name. */
public final class AppAdapter extends ListAdapter<AppBean> {

    public final Context context;

    public AppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_app;
    }

    @Override
    public void bind(View view, AppBean item, int position) {
        // The icon is looked up live from the package, so a package no longer installed shows the
        // default icon.
        showAppIcon(view, item.pack);
        // A picked app (AppItem.selected, e.g. the USB auto-click apps) is marked with a tick.
        boolean picked = item instanceof AppItem && ((AppItem) item).selected;
        ((TextView) view.findViewById(R.id.v_name)).setText(picked ? "✔ " + item.name : item.name);
    }
}
