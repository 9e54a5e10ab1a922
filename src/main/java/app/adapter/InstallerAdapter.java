/*
 * Shows each install intent as the icon and label of the activity that would handle it. Intents
 * that resolve to nothing fall back to their package name or a fixed label with no icon.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunpantv.app.R;

import adapter.ListAdapter;

/** Rows of InstallerSelectDialog: each install intent shows the icon and name of the app it starts. */
public final class InstallerAdapter extends ListAdapter<Intent> {
    public final Context context;

    public InstallerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    @Override
    public void bind(View view, Intent item, int position) {
        PackageManager pm = context.getPackageManager();
        // Resolution runs on every bind, so the row reflects apps installed or removed since the
        // list was built.
        ResolveInfo info = pm.resolveActivity(item, 0);
        TextView name = view.findViewById(R.id.v_name);
        ImageView icon = view.findViewById(R.id.v_ico);
        // Without a match the package name is shown, or the fixed label when the intent names no
        // package. The icon is cleared so a recycled view keeps no stale image.
        if (info == null) {
            name.setText(item.getPackage() == null ? "未知安装器" : item.getPackage());
            icon.setImageDrawable(null);
        } else {
            // The label and icon are loaded on the main thread at each bind.
            name.setText(info.loadLabel(pm));
            icon.setImageDrawable(info.loadIcon(pm));
        }
    }
}
