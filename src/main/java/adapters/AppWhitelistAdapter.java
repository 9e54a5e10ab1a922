package adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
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
        ImageView icon = view.findViewById(R.id.v_ico);
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.pack));
        } catch (PackageManager.NameNotFoundException e) {
            // Uninstalled since the list was loaded.
            icon.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
        view.findViewById(R.id.v_check).setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
