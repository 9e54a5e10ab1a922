/*
 * Shows a focusable list of installer choices in a dialog, using the list passed at construction.
 * onCreate builds the adapter from that list, lays it out vertically with dividers and puts focus
 * on the first row. Row clicks go to ItemClickDispatcher kind 8 with this dialog, and key events
 * at the list's border go to BorderKeyListener kind 0.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import app.adapter.InstallerAdapter;

import java.util.ArrayList;

public final class InstallerSelectDialog extends BaseDialog {
    /**
     * Raw list handed to the adapter as is; InstallerAdapter decides what its elements must be.
     */
    public final ArrayList installers;

    public InstallerAdapter installerAdapter;
    public TvRecyclerView installerList;

    public InstallerSelectDialog(Activity activity, Context context, ArrayList apks) {
        super(activity, context, R.layout.dialog_select_installer, false);
        this.installers = apks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        installerList = findViewById(R.id.v_list);
        installerAdapter = new InstallerAdapter(context);
        installerAdapter.setItems(installers);
        installerList.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        installerList.setAdapter(installerAdapter);

        // Focus is requested and row 0 selected, so remote-control keys start from the first
        // installer.
        installerList.requestFocus();
        installerList.setSelection(0); // scroll to top

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        installerList.addItemDecoration(dividerItemDecoration);

        // Item clicks go to ItemClickDispatcher kind 8 with this dialog.
        ItemClickDispatcher listener = new ItemClickDispatcher(8, this);
        installerAdapter.onItemClickListener = listener;

        installerList.setOnInBorderKeyEventListener(new BorderKeyListener(0));
    }
}
