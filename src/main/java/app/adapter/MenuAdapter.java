/*
 * Draws MenuDialog rows from mixed items as one line of text each.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.yunpantv.app.R;

import adapter.ListAdapter;

/** Rows of MenuDialog: a pick-list bean shows its gn_name, anything else its text. */
public final class MenuAdapter extends ListAdapter<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.item_menu;
    }

    @Override
    public void bind(View view, Object item, int position) {
        // Any other object shows String.valueOf, so a null item reads "null".
        String text = item instanceof KeyMapSelectBean ? ((KeyMapSelectBean) item).gn_name : String.valueOf(item);
        ((TextView) view.findViewById(R.id.v_name)).setText(text);
    }
}
