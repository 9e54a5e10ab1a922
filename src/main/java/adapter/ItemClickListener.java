/*
 * Callback contract: the adapter, the clicked row view and its position are passed together.
 */
package adapter;

import android.view.View;

/** Receives a click on a row of a ListAdapter. */
public interface ItemClickListener {
    void onItemClick(ListAdapter adapter, View view, int position);
}
