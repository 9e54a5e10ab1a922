/*
 * Base for dialogs that show a title over a list whose rows arrive later. A subclass supplies the
 * adapter, and onCreate binds it. setReadTip swaps the list for an icon-and-text message. The view
 * fields are null until onCreate runs, so setReadTip and anything else touching them must come
 * after the dialog is created.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yunpantv.app.R;

import adapter.ListAdapter;

/**
 * A titled list that loads in the background: loadingLayout shows until TaskObserver delivers the
 * rows, and a tip (icon and text) replaces the list when there are none or loading failed.
 */
public abstract class LoadListDialog extends BaseDialog {
    public final String title;
    public View loadingLayout;
    public LinearLayout readTipLayout;
    public ImageView readTipIcon;
    public TextView readTipText;
    public RecyclerView listView;

    protected LoadListDialog(Activity activity, Context context, String title) {
        super(activity, context, R.layout.dialog_load_list);
        this.title = title;
    }

    /** The adapter the list shows. */
    protected abstract ListAdapter<?> listAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText(title);
        loadingLayout = findViewById(R.id.v_loading);
        readTipLayout = findViewById(R.id.v_read_ts_lay);
        readTipIcon = findViewById(R.id.v_read_ts_ico);
        readTipText = findViewById(R.id.v_read_ts_text);
        listView = findViewById(R.id.v_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // listAdapter() is called only here. Rows a subclass adds later show only if it fills that
        // same adapter, as MultiAppSelectDialog does with its field.
        listView.setAdapter(listAdapter());
    }

    /** Shows text and icon in place of the list when visible, else hides the tip. */
    public void setReadTip(String text, int iconRes, boolean visible) {
        // The tip and the list are always shown opposite each other, so a call with visible false
        // brings the list back.
        readTipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        // Icon and text are set only when showing, so a hidden tip keeps its last content.
        if (visible) {
            readTipIcon.setImageResource(iconRes);
            readTipText.setText(text);
        }
    }
}
