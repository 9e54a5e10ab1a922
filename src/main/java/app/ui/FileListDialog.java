/*
 * A LoadListDialog titled as a file list, whose rows live in its own OptionAdapter. listAdapter
 * hands that adapter to the base class, and other code fills it through the public list field.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import adapter.ListAdapter;
import adapters.OptionAdapter;

/** A folder's entries (rows delivered by TaskObserver kind 12). */
public final class FileListDialog extends LoadListDialog {
    public final OptionAdapter list = new OptionAdapter();

    public FileListDialog(Activity activity, Context context) {
        super(activity, context, "文件列表");
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return list;
    }
}
