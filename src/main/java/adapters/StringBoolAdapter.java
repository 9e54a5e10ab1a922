/*
 * Draws rows of a StringBoolBean's name with a check icon. One drawable stands for on and the
 * other for off, so the state shows without extra text.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ListAdapter;

import com.weltatro.appmanage.bean.StringBoolBean;
import com.yunpantv.app.R;

/** Rows of a name and its on/off icon. */
public final class StringBoolAdapter extends ListAdapter<StringBoolBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    /**
     * isOpen picks the filled check; any off state picks the empty one.
     */
    @Override
    public void bind(View view, StringBoolBean item, int position) {
        ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.isOpen ? R.drawable.tp_check1 : R.drawable.tp_check2);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
    }
}
