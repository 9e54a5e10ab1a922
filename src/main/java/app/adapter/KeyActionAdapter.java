/*
 * Draws key-map JSON entries as numbered rows, each a label, a 1-based number and the entry's
 * "name".
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yunpantv.app.R;

import adapter.ListAdapter;

/** Rows of key-map JSON entries (mappings or their steps): label, number and "name". */
public final class KeyActionAdapter extends ListAdapter<JsonObject> {
    /**
     * The prefix is shared by all rows; a change shows only when rows are bound again.
     */
    public String label = "";

    @Override
    public int getLayoutId() {
        return R.layout.item_menu;
    }

    @Override
    public void bind(View view, JsonObject item, int position) {
        // An entry without "name" shows just the label and number. With an empty label and a name
        // of A, position 0 reads "1. A".
        String name = item.has("name") ? item.get("name").getAsString() : "";
        ((TextView) view.findViewById(R.id.v_name)).setText(label + (position + 1) + ". " + name);
    }
}
