/*
 * Dialog that shows launchable apps in a six-column TV grid and reports picks through the stored
 * TextBinding. onCreate wires the return button and item clicks, then loads the app list off the
 * main thread.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.yunpantv.app.R;

import action.ClickAction;
import action.ItemClickAction;
import adapter.AppAdapter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppSelectDialog extends BaseDialog {
    public TvRecyclerView appList;
    public TextBinding selectListener;
    public AppAdapter list;
    public final boolean multiSelect;

    public AppSelectDialog(Activity activity, Context context, boolean multiSelect, TextBinding selectListener) {
        super(activity, context, R.layout.dialog_app_select, false);
        this.multiSelect = multiSelect;
        this.selectListener = selectListener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View vBack = findViewById(R.id.v_btn_return);
        // Focus starts on the return button, so a remote control has a target while the list is
        // still loading.
        vBack.requestFocus();
        vBack.setOnClickListener(new ClickAction(9, this));
        this.appList = findViewById(R.id.v_list);
        this.appList.setLayoutManager(new V7GridLayoutManager(this.context, 6));
        this.list = new AppAdapter(this.context);
        this.appList.setAdapter(this.list);
        this.list.onItemClickListener = new ItemClickAction(6, this);
        // launchableApps runs on an I/O thread, and its result reaches TaskObserver(3, this) on
        // the main thread, where views may be updated. The grid stays empty until then.
        Observable.fromCallable(() -> VinHost.launchableApps(this.context.getPackageManager())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(3, this));
    }
}
