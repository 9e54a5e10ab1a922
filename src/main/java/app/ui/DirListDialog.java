/*
 * Supplies LoadListDialog with one OptionAdapter that lives as long as the dialog, under a
 * directory-choice title.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import adapter.ListAdapter;
import adapters.OptionAdapter;

/** The other directories to pick from (rows delivered by TaskObserver kind 4). */
public final class DirListDialog extends LoadListDialog {
    /**
     * Created with the dialog, so rows can be added before it is shown.
     */
    public final OptionAdapter adapter = new OptionAdapter();

    public DirListDialog(Activity activity, Context context) {
        super(activity, context, "选择目录");
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return adapter;
    }
}
