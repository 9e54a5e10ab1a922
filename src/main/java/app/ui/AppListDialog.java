/*
 * A LoadListDialog titled 选择应用. Its list is an OptionAdapter created with the dialog, and
 * listAdapter always returns that same adapter.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import adapter.ListAdapter;
import adapters.OptionAdapter;

/** The apps to pick from (rows delivered by TaskObserver kind 2). */
public final class AppListDialog extends LoadListDialog {
    public final OptionAdapter list = new OptionAdapter();

    public AppListDialog(Activity activity, Context context) {
        super(activity, context, "选择应用");
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return list;
    }
}
