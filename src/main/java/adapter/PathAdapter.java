/*
 * Draws one path-bar entry per folder level from a WpPathBean list. The root at position 0 shows
 * its bare name, and every deeper level gets a "› " prefix, so the row reads like root › sub ›
 * current.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.WpPathBean;
import com.yunpantv.app.R;

/** The path bar: one entry per folder level, from the root to the folder shown. */
public final class PathAdapter extends ListAdapter<WpPathBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_type;
    }

    @Override
    public void bind(View view, WpPathBean item, int position) {
        ((TextView) view.findViewById(R.id.v_name)).setText(position == 0 ? item.name : "› " + item.name);
    }
}
