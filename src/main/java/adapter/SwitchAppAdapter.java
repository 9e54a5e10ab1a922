/*
 * Draws each app-pair row with only the "from" app's icon and both names joined by an arrow. The
 * context is kept for the icon lookup that showAppIcon may need.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.SwitchAppBean;
import com.yunpantv.app.R;

/** Rows of app pairs: the "from" app's icon and "from → to". */
public final class SwitchAppAdapter extends ListAdapter<SwitchAppBean> {

    public final Context context;

    public SwitchAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    @Override
    public void bind(View view, SwitchAppBean item, int position) {
        // Only the source package's icon is shown; the target app appears by name alone.
        showAppIcon(view, item.fromAppPack);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.fromAppName + "  →  " + item.toAppName);
    }
}
