package app.ui;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import adapter.ItemClickListener;
import adapter.ListAdapter;

/**
 * The steps of a BroadcastEditDialog mapping: a function picked for "add action" is appended as a
 * step; a click on a step offers to delete it.
 */
public final class MappingActionCallback implements ItemClickListener, SelectListener {
    public final BroadcastEditDialog dialog;
    public int position = -1;

    public MappingActionCallback(BroadcastEditDialog dialog) {
        this.dialog = dialog;
    }

    /** Appends a picked step ({name, gnType, ...}) to the mapping. */
    public void onAction(JsonObject step) {
        dialog.mappingAdapter.p(step);
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        this.position = position;
        new MenuDialog(dialog.activity, dialog.context, List.of("删除此操作"), this).show();
    }

    @Override
    public void onSelect(int index) {
        dialog.mappingAdapter.B(position);
    }
}
