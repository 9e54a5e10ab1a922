/*
 * Draws simple rows from OptionItems: an icon resource and a text.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ListAdapter;

import com.yunpantv.app.R;

/** Rows of an icon and a text, such as a setting and its on/off state. */
public final class OptionAdapter extends ListAdapter<OptionItem> {

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    /**
     * The icon is a resource id and must be a valid drawable.
     */
    @Override
    public void bind(View view, OptionItem item, int position) {
        ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.icon);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.text);
    }
}
