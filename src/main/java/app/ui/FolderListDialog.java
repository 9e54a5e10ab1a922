/*
 * A LoadListDialog titled for choosing a folder, whose rows live in its own OptionAdapter.
 * listAdapter returns that adapter to the base class, and others fill it through the public
 * adapter field.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import adapter.ListAdapter;
import adapters.OptionAdapter;

/** The folders to pick from (rows delivered by TaskObserver kind 6). */
public final class FolderListDialog extends LoadListDialog {
    public final OptionAdapter adapter = new OptionAdapter();

    public FolderListDialog(Activity activity, Context context) {
        super(activity, context, "选择文件夹");
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return adapter;
    }
}
