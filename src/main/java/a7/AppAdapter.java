package a7;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ListAdapter;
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
        ImageView icon = view.findViewById(R.id.v_ico);
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.pack));
        } catch (PackageManager.NameNotFoundException e) {
            // Uninstalled apps (data kept) have no icon left; show the default one.
            icon.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
        }
        // A picked app (AppItem.selected, e.g. the USB auto-click apps) is marked with a tick.
        boolean picked = item instanceof AppItem && ((AppItem) item).selected;
        ((TextView) view.findViewById(R.id.v_name)).setText(picked ? "✔ " + item.name : item.name);
    }
}
