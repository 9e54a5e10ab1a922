/*
 * Serves as both the click listener of the step list and the listener of the edit/delete menu for
 * a BroadcastEditDialog mapping. position carries the clicked row between the two calls. onAction
 * gets a finished step and uses position to choose between replacing and appending.
 */
package app.ui;

import android.view.View;

import com.google.gson.JsonObject;
import com.weltatro.appmanage.bean.KeyMapSelectBean;

import java.util.List;

import adapter.ItemClickListener;
import adapter.ListAdapter;
import keymap.KeyMapCallback;

/**
 * The steps of a BroadcastEditDialog mapping: a function picked for "add action" is appended as a
 * step; a click on a step offers to edit it in its editor (the result replaces it) or delete it.
 */
public final class MappingActionCallback implements ItemClickListener, SelectListener {
    public final BroadcastEditDialog dialog;
    /**
     * -1 until a row is clicked, so steps picked before any click are appended.
     */
    public int position = -1;

    public MappingActionCallback(BroadcastEditDialog dialog) {
        this.dialog = dialog;
    }

    /** Appends a picked step ({name, gnType, ...}) to the mapping, or replaces the step being edited. */
    public void onAction(JsonObject step) {
        if (position >= 0) {
            dialog.mappingAdapter.setItem(position, step);
        } else {
            dialog.mappingAdapter.addItem(step);
        }
    }

    @Override
    public void onItemClick(ListAdapter adapter, View view, int position) {
        this.position = position;
        new MenuDialog(dialog.activity, dialog.context, List.of("编辑此操作", "删除此操作"), this).show();
    }

    @Override
    public void onSelect(int index) {
        // Index 1 is the delete entry; any other index edits the step.
        if (index == 1) {
            dialog.mappingAdapter.removeAt(position);
            return;
        }
        JsonObject step = dialog.mappingAdapter.getItem(position);
        // The step's name is cut at the first full-width colon, so "A：B" gives "A". With the
        // step's gnType it rebuilds the pick that KeyMapCallback then opens the editor for.
        new KeyMapCallback(this).onSelect(new KeyMapSelectBean(step.get("name").getAsString().split("：")[0], step.get("gnType").getAsInt()));
    }
}
