/*
 * Shows a dialog with an optional title and a vertical TvRecyclerView list of the given items.
 * onCreate binds the layout's views, gives the items to an AppSelectAdapter and sets an
 * ItemClickAction built with tag 5 and this dialog as the adapter's click listener. The items,
 * title and listener come only from the constructors. They are final, so the list content is fixed
 * for the dialog's life.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import java.util.List;

import adapter.AppSelectAdapter;
import action.ItemClickAction;

public final class AppSelectHomeDialog extends BaseDialog {
    public final List items;
    public final VinHost listener;
    public final String title;
    public TvRecyclerView list;
    public AppSelectAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shorter constructor sets title to null, so the title view keeps whatever the layout
        // gives it.
        if (this.title != null) {
            ((TextView)this.findViewById(R.id.v_title)).setText(this.title);
        }

        list = this.findViewById(R.id.v_list);
        // The list is vertical and not reversed, so the first item is at the top.
        list.setLayoutManager(new V7LinearLayoutManager(this.context, V7LinearLayoutManager.VERTICAL, false));
        adapter = new AppSelectAdapter(this.context);
        adapter.setItems(this.items);
        this.list.setAdapter(adapter);
        // The click listener is set after the adapter is attached.
        adapter.onItemClickListener = new ItemClickAction(5, this);
    }

    public AppSelectHomeDialog(Activity activity, Context context, List items, VinHost listener) {
        super(activity, context, R.layout.dialog_app_select_home_activity);
        this.title = null;
        this.items = items;
        this.listener = listener;
    }

    public AppSelectHomeDialog(Activity activity, Context context, String title, List items, VinHost listener) {
        super(activity, context, R.layout.dialog_app_select_home_activity);
        this.items = items;
        this.title = title;
        this.listener = listener;
    }
}
