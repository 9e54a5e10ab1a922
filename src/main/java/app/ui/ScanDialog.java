/*
 * A LoadListDialog titled for scan results, backed by its own OptionAdapter. listAdapter returns
 * that adapter, and TaskObserver fills it with rows.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import adapter.ListAdapter;
import adapters.OptionAdapter;

/** The directories a scan found (rows delivered by TaskObserver kind 18). */
public final class ScanDialog extends LoadListDialog {
    public final OptionAdapter adapter = new OptionAdapter();

    public ScanDialog(Activity activity, Context context) {
        super(activity, context, "扫描结果");
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        return adapter;
    }
}
