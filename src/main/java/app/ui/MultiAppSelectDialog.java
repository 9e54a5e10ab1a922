/*
 * Keeps a caller's set of package names in step with the checked rows. The set is shared, not
 * copied, so the caller sees every change directly.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import java.util.Set;

import adapter.AppCheckAdapter;
import adapter.ListAdapter;

/**
 * Picks several apps: rows start checked when their package is in selectedPacks (rows delivered by
 * TaskObserver kind 17), and a row click flips it.
 */
public final class MultiAppSelectDialog extends LoadListDialog {
    public final Set<String> selectedPacks;
    public final AppCheckAdapter list = new AppCheckAdapter();

    public MultiAppSelectDialog(Activity activity, Context context, Set<String> selectedPacks) {
        super(activity, context, "选择应用");
        this.selectedPacks = selectedPacks;
        list.onItemClickListener = (adapter, view, position) -> {
            var row = list.getItem(position);
            row.selected = !row.selected;
            // The caller's set changes at once, so closing the dialog needs no save step.
            if (row.selected) selectedPacks.add(row.pack); else selectedPacks.remove(row.pack);
            // Only the clicked row is redrawn.
            list.refreshItem(position);
        };
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return list;
    }
}
