/*
 * Binds NamePackBoolSelectBean rows in the item_option layout, with tp_check1 beside the name when
 * selected and tp_check2 otherwise.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.appmanage.bean.NamePackBoolSelectBean;
import com.yunpantv.app.R;

/** App rows with a check mark showing whether each is picked. */
public final class AppCheckAdapter extends ListAdapter<NamePackBoolSelectBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    @Override
    public void bind(View view, NamePackBoolSelectBean item, int position) {
        ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.selected ? R.drawable.tp_check1 : R.drawable.tp_check2);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
    }
}
