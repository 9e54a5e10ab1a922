/*
 * Shows apps in a five-column grid and passes the picked app's package to the SwitchCallback.
 * onCreate builds the AppAdapter and its click handler first. For type 1 it then lists the apps on
 * the IO scheduler and delivers the result to TaskObserver kind 0, which fills list, so list must
 * exist before that subscription. Other types leave the grid empty.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.yunpantv.app.R;

import adapter.AppAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Picks an app; type 1: every installed app, loaded on the IO scheduler (TaskObserver kind 0 fills list). */
public final class SelectDialog extends BaseDialog {
    public final int type;
    public final SwitchCallback callback;
    public AppAdapter list;

    public SelectDialog(Activity activity, Context context, int type, SwitchCallback callback) {
        super(activity, context, R.layout.dialog_list);
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText("选择应用");
        list = new AppAdapter(context);
        TvRecyclerView view = findViewById(R.id.v_list);
        view.setLayoutManager(new V7GridLayoutManager(context, 5));
        view.setAdapter(list);
        // The dialog closes before the callback runs; the callback receives the row's package and
        // true.
        list.onItemClickListener = (a, v, position) -> {
            dismiss();
            callback.onToggle(list.getItem(position).pack, true);
        };
        switch (type) {
            // listApps runs off the main thread; observeOn moves the result back to the main
            // thread, where the adapter may be changed.
            case 1 -> Observable.fromCallable(() -> VinHost.listApps(context.getPackageManager(), 1, ""))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TaskObserver(0, this));
        }
    }
}
