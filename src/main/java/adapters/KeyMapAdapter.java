/*
 * One adapter serves two unrelated lists, chosen by kind. Kind 2 shows CleanItems with a check or
 * empty icon and the folder path. Kind 3 shows KeyMapSelectBeans as a grid of function cells under
 * full-width headers. Items are typed as Object and cast per kind, so each list must hold only its
 * own type. Any other kind fails as soon as a layout is asked for.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ListAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.bean.KeyMapSelectBean;

import com.yunpantv.app.R;

/** List adapter whose rows depend on kind; kind 2: the empty folders of ActivityClean (CleanItem); kind 3: the function grid of KeyMapFunctionDialog. */
public final class KeyMapAdapter extends ListAdapter<Object> {

    public final int kind;

    public KeyMapAdapter(int kind) {
        this.kind = kind;
    }

    /** Kind 3 is a grid: its header rows take a whole line. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView list) {
        super.onAttachedToRecyclerView(list);
        // Only a grid needs span sizes; any other layout manager keeps its default.
        if (kind == 3 && list.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, for example, a header fills all 4 columns and each
                    // function cell fills 1, so the cells after a header start on a new line.
                    // Every item must be a KeyMapSelectBean here.
                    return ((KeyMapSelectBean) items.get(position)).isHeader ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        switch (kind) {
            case 2:
                return R.layout.item_option;
            case 3:
                return R.layout.item_keymap_gn;
            default:
                // Only kinds 2 and 3 have a row layout; any other kind cannot show rows.
                throw new IllegalStateException("no rows for kind " + kind);
        }
    }

    @Override
    public void bind(View view, Object item, int position) {
        switch (kind) {
            case 2: {
                // A check mark shows whether the folder will be deleted.
                CleanItem row = (CleanItem) item;
                ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(row.checked ? R.drawable.tp_check1 : R.drawable.tp_check2);
                ((TextView) view.findViewById(R.id.v_name)).setText(row.path);
                break;
            }
            case 3: {
                // KeyMapFunctionDialog: a function cell, or a header with its icon that is not
                // focusable.
                KeyMapSelectBean bean = (KeyMapSelectBean) item;
                ImageView icon = view.findViewById(R.id.v_ico);
                // The icon shows only for a header that has one. A cell's icon stays hidden even
                // if its bean has an icon.
                icon.setVisibility(bean.isHeader && bean.icon != 0 ? View.VISIBLE : View.GONE);
                // A zero icon is never passed to setImageResource, so a recycled view may keep an
                // old image, but it is hidden in that case.
                if (bean.icon != 0) icon.setImageResource(bean.icon);
                ((TextView) view.findViewById(R.id.v_name)).setText(bean.gn_name);
                // Headers take no focus and get no item background, so D-pad navigation moves only
                // between function cells.
                view.setFocusable(!bean.isHeader);
                view.setBackgroundResource(bean.isHeader ? 0 : R.drawable.bg_item);
                break;
            }
        }
    }
}
