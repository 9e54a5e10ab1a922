/*
 * Binds StrIntBoolBean rows, with tp_check1 when boolValue is true and tp_check2 otherwise, beside
 * the name; the int value is not shown.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.appmanage.bean.StrIntBoolBean;
import com.yunpantv.app.R;

/** Rows of a name with a check mark showing its on/off state. */
public final class FlagAdapter extends ListAdapter<StrIntBoolBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    @Override
    public void bind(View view, StrIntBoolBean item, int position) {
        ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.boolValue ? R.drawable.tp_check1 : R.drawable.tp_check2);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.name);
    }
}
