/*
 * Binds each extra-condition row to its JsonObject. "extraName" is shown as text, and the "name"
 * and "value" inputs write every edit straight back into the same JSON. Recycled views move
 * between rows, so each input keeps its current watcher in its tag and swaps it on rebind.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yunpantv.app.R;

import adapter.ListAdapter;

/** Rows of a broadcast's extra conditions: the getter, and name and value inputs written back to the row's JSON. */
public final class ExtraConditionAdapter extends ListAdapter<JsonObject> {
    public final Activity activity;
    public final Context context;

    public ExtraConditionAdapter(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_extra_cond;
    }

    /**
     * Each row's JSON must hold "extraName", "name" and "value", since a missing key gives null
     * here.
     */
    @Override
    public void bind(View view, JsonObject item, int position) {
        ((TextView) view.findViewById(R.id.v_type)).setText(item.get("extraName").getAsString());
        bindInput(view.findViewById(R.id.v_edit_name), item, "name");
        bindInput(view.findViewById(R.id.v_edit_value), item, "value");
    }

    /** Shows item[key] in input and stores every edit back into item. */
    private static void bindInput(EditText input, JsonObject item, String key) {
        // A recycled input still carries the previous row's watcher. Removing it before setText
        // stops that text from being written into the previous row's JSON.
        Object old = input.getTag();
        if (old instanceof TextWatcher) {
            input.removeTextChangedListener((TextWatcher) old);
        }
        input.setText(item.get(key).getAsString());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so the JSON can differ from the visible text by surrounding
                // spaces.
                item.addProperty(key, s.toString().trim());
            }
        };
        input.addTextChangedListener(watcher);
        // The tag keeps the new watcher for the next rebind to remove.
        input.setTag(watcher);
    }
}
