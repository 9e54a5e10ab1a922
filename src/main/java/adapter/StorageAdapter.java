/*
 * Fills each ActivityAppStorage row from an AppStorageBean. The app icon comes from the package
 * name, and the four sizes are byte counts turned into readable units. The total comes from
 * item.size(), not from a stored field.
 */
package adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.AppStorageBean;
import com.yunpantv.app.R;

/** Rows of ActivityAppStorage: icon, name, total, code, data and cache size. */
public final class StorageAdapter extends ListAdapter<AppStorageBean> {

    /**
     * Used only to format the sizes, which follow this context's locale.
     */
    public final Context context;

    public StorageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_app_storage;
    }

    /**
     * Each byte count goes through Formatter.formatFileSize, which picks the unit. A bean whose
     * code, data and cache are still zero therefore shows zero sizes until a measurement fills
     * them in.
     */
    @Override
    public void bind(View view, AppStorageBean item, int position) {
        showAppIcon(view, item.pack);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.v_size)).setText(Formatter.formatFileSize(context, item.size()));
        ((TextView) view.findViewById(R.id.v_code)).setText(Formatter.formatFileSize(context, item.code));
        ((TextView) view.findViewById(R.id.v_data)).setText(Formatter.formatFileSize(context, item.data));
        ((TextView) view.findViewById(R.id.v_cache)).setText(Formatter.formatFileSize(context, item.cache));
    }
}
