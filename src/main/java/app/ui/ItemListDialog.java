/*
 * A LoadListDialog titled for a general choice, backed by its own OptionAdapter. listAdapter
 * returns it to the base class, and others fill it through the public list field.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import adapter.ListAdapter;
import adapters.OptionAdapter;

/** A list of items to pick from (rows delivered by TaskObserver kind 14). */
public final class ItemListDialog extends LoadListDialog {
    public final OptionAdapter list = new OptionAdapter();

    public ItemListDialog(Activity activity, Context context) {
        super(activity, context, "请选择");
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return list;
    }
}
