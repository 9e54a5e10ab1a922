/*
 * Binds WpPathBean entries into item_option rows, each with the same folder icon and the entry's
 * name.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.appmanage.bean.WpPathBean;
import com.yunpantv.app.R;

/** Cells of the folders inside the folder shown. */
public final class FileAdapter extends ListAdapter<WpPathBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    @Override
    public void bind(View view, WpPathBean item, int position) {
        ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(R.drawable.tp_folder);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
    }
}
