/*
 * Moves the selected state along with focus, so only the focused row of the list is marked
 * selected.
 */
package listener;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** Focus on a row of ActivityAppTraffic's list: the focused row is selected, so a long name scrolls. */
public final class TrafficItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        // The row losing focus is unselected before the next one gains it, so at most one row is
        // marked.
        itemView.setSelected(false);
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        itemView.setSelected(true);
    }
}
