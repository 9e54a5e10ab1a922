/*
 * Builds a plain Dialog listing the labels of every activity that answers the launcher intent,
 * shown through a MenuAdapter of strings. A pick dismisses the dialog and forwards the adapter,
 * row view and position to the caller's listener. Only the position links a row back to an app, so
 * the caller must map it itself.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yunpantv.app.R;

import adapter.ItemClickListener;
import app.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/** Opens a list of the launchable apps' names; a pick goes to the given row action. */
public final class ItemDialogBuilder {
    public final Activity activity;
    public final Context context;
    public final MenuAdapter adapter = new MenuAdapter();

    public ItemDialogBuilder(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public Dialog open(ItemClickListener action) {
        PackageManager pm = context.getPackageManager();
        List<String> names = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only the labels are kept, in the order queryIntentActivities returns them; nothing is
        // sorted.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            names.add(String.valueOf(info.loadLabel(pm)));
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_list);
        ((TextView) dialog.findViewById(R.id.v_title)).setText("选择应用");
        RecyclerView list = dialog.findViewById(R.id.v_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setItems(names);
        list.setAdapter(adapter);
        // The adapter is a single field, so a second call to open replaces the rows and listener
        // of the first.
        adapter.onItemClickListener = (a, view, position) -> {
            dialog.dismiss();
            action.onItemClick(a, view, position);
        };
        dialog.show();
        return dialog;
    }
}
