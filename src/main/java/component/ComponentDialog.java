/*
 * A list dialog for one kind of an app's components. LoadListDialog shows the adapter returned
 * here, and onCreate turns on the status line with a loading text until the results arrive and
 * replace it.
 */
package component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import adapter.ListAdapter;
import adapters.OptionAdapter;
import app.ui.LoadListDialog;

/** An app's components of one kind (activities, services, ...), delivered by TaskObserver kind 25. */
public final class ComponentDialog extends LoadListDialog {
    public final OptionAdapter adapter = new OptionAdapter();
    /** The line under the title: "loading", or why there is no list. */
    public TextView statusText;

    public ComponentDialog(Activity activity, Context context, String title) {
        super(activity, context, title);
    }

    @Override
    protected ListAdapter<?> listAdapter() {
        // The base dialog shows its list through this adapter, so rows added to adapter appear
        // there.
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Another name for the base dialog's tip text, so whoever delivers the results can replace
        // the loading text.
        statusText = readTipText;
        // Made visible here because the text is set before any result has arrived.
        readTipLayout.setVisibility(View.VISIBLE);
        statusText.setText("正在获取组件…");
    }
}
