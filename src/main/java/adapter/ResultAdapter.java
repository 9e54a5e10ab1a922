/*
 * Draws each batch-job result row with an icon and its text. The icon depends only on
 * ResultItem.ok, so a failed step is visible even when the text looks alike.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunpantv.app.R;

/** Results of a batch job as they arrive (TaskObserver kind 10 appends each), with a check or cross icon. */
public final class ResultAdapter extends ListAdapter<ResultItem> {

    @Override
    public int getLayoutId() {
        return R.layout.item_option;
    }

    /**
     * A succeeded step gets the check icon and a failed one the other icon; the text is shown
     * unchanged.
     */
    @Override
    public void bind(View view, ResultItem item, int position) {
        ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.ok ? R.drawable.tp_check1 : R.drawable.tp_noroot);
        ((TextView) view.findViewById(R.id.v_name)).setText(item.text);
    }
}
