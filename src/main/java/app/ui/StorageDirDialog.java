/*
 * A LoadListDialog titled for choosing a directory, backed by its own OptionAdapter. listAdapter
 * returns that adapter, and TaskObserver kind 16 delivers the rows into it.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import adapter.ListAdapter;
import adapters.OptionAdapter;

/** The directories found on a storage (rows delivered by TaskObserver kind 16). */
public final class StorageDirDialog extends LoadListDialog {
    public final OptionAdapter adapter = new OptionAdapter();

    public StorageDirDialog(Activity activity, Context context) {
        super(activity, context, "选择目录");
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return adapter;
    }
}
