/*
 * Draws the category tabs and keeps exactly one marked. Each TypeItem carries its own selected
 * flag; bind turns it into the text colour, and select rewrites every flag before redrawing.
 */
package adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yunpantv.app.R;

/** The row of category tabs; the selected tab is drawn in blue. */
public final class TypeAdapter extends ListAdapter<TypeItem> {

    @Override
    public int getLayoutId() {
        return R.layout.item_type;
    }

    @Override
    public void bind(View view, TypeItem item, int position) {
        TextView name = view.findViewById(R.id.v_name);
        name.setText(item.name);
        name.setTextColor(item.selected ? Color.parseColor("#4FA3FF") : Color.WHITE);
    }

    /** Marks only the tab at position as selected. */
    public void select(int position) {
        // Every flag is rewritten, so an earlier selection is cleared; a position outside the list
        // leaves no tab selected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        // Every tab is redrawn, because both the old and the new selection change colour.
        notifyDataSetChanged();
    }
}
