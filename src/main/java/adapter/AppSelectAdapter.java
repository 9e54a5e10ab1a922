/*
 * Binds ResolveInfo entries into item_option rows. Icon and label are loaded through the package
 * manager of the context given at construction.
 */
package adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunpantv.app.R;

/** Rows of launchable screens (such as home screens): icon, app name and screen class. */
public final class AppSelectAdapter extends ListAdapter<ResolveInfo> {

    public final Context context;

    public AppSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    @Override
    public void bind(View view, ResolveInfo item, int position) {
        // Label and class name go on two lines, so two screens of the same app can be told apart.
        PackageManager pm = context.getPackageManager();
        ((ImageView) view.findViewById(R.id.v_ico)).setImageDrawable(item.loadIcon(pm));
        ((TextView) view.findViewById(R.id.v_name)).setText(item.loadLabel(pm) + "\n" + item.activityInfo.name);
    }
}
