/*
 * Shows the given items in a vertical list in a dialog. Row clicks go to ItemClickDispatcher kind
 * 14 with this dialog, which carries the SelectListener passed in.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yunpantv.app.R;

import app.adapter.MenuAdapter;

import java.util.List;

/**
 * 自定义的选择菜单
 *
 */
public final class MenuDialog extends BaseDialog {

    /**
     * Fixed as empty, so onCreate never sets the title view.
     */
    public final String title = "";
    public final List items;
    public RecyclerView menuList;
    public MenuAdapter menuAdapter;
    public final SelectListener listener;

    public MenuDialog(Activity activity, Context context, List items, SelectListener listener) {
        super(activity, context, R.layout.dialog_menu);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!title.isEmpty()) {
            ((TextView) findViewById(R.id.v_title)).setText(title);
        }
        menuList = findViewById(R.id.v_list);
        menuAdapter = new MenuAdapter();
        menuAdapter.setItems(items);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        menuList.setAdapter(menuAdapter);
        // 100 ms after creation, CollapseCallback kind 7 runs with this dialog.
        menuList.postDelayed(new CollapseCallback(7, this), 100);
        // Menu picks go to ItemClickDispatcher kind 14.
        menuAdapter.onItemClickListener = new ItemClickDispatcher(14, this);
    }
}
