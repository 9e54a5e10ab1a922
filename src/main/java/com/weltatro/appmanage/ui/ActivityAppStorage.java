/*
 * Lists installed apps with their storage use. initViews registers for EventBus events, wires the
 * return button and four size buttons to StorageClickListener, and creates a StorageTask and a
 * StorageAdapter. It then runs a StorageLoader on an io thread, and StorageResultListener handles
 * the result on the main thread. Each MessageEvent starts another background StorageRunnable whose
 * result is delivered the same way. onDestroy unregisters first, then drops the adapter, list and
 * task references.
 */
package com.weltatro.appmanage.ui;

import action.StorageTaskCallback;

import adapter.StorageAdapter;
import adapter.StorageRunnable;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import callback.ResultCallback;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import common.StorageTask;

import event.MessageEvent;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import listener.StorageClickListener;
import listener.StorageItemListener;
import listener.StorageLoader;
import listener.StorageResultListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityAppStorage extends BaseActivity {

    public TvRecyclerView appList;
    public StorageAdapter adapter;
    /**
     * Raw list shared with the listener and loader objects that receive this activity; onDestroy
     * sets it to null.
     */
    public ArrayList apps = new ArrayList<>();
    public StorageTask storageTask;
    public ConstraintLayout loadingView;

    @Override
    public final void onDestroy() {
        // Unregistering comes first so EventBus stops delivering onReceiveMsg before the fields
        // below are set to null. It pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        storageTask = null;
        // The adapter's items are released while the adapter reference still exists; the next line
        // nulls that reference.
        adapter.setItems(null);
        appList = null;
        adapter = null;
        apps = null;
        Glide.get(context).clearMemory();
        super.onDestroy();
        // System.gc is only a request to the runtime and does not guarantee a collection.
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent messageEvent) {
        // The work runs on an io thread and its result comes back on the main thread. This
        // listener gets 0, while the initial load in initViews uses 1.
        Observable.create(new StorageRunnable(this, 28, messageEvent)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StorageResultListener(this, 0));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_app_storage;
    }

    @Override
    public final void initViews() {
        // Registering here, before any loading starts, lets events posted during the first load
        // reach onReceiveMsg.
        EventBus.getDefault().register(this);
        loadingView = findViewById(R.id.v_loading);
        // The loading view starts hidden; other code that receives this activity can show it.
        loadingView.setVisibility(View.GONE);
        findViewById(R.id.v_btn_return).setOnClickListener(new StorageClickListener(this, 0));
        findViewById(R.id.v_btn_size).setOnClickListener(new StorageClickListener(this, 1));
        findViewById(R.id.v_btn_size_code).setOnClickListener(new StorageClickListener(this, 2));
        findViewById(R.id.v_btn_size_data).setOnClickListener(new StorageClickListener(this, 3));
        findViewById(R.id.v_btn_size_cache).setOnClickListener(new StorageClickListener(this, 4));

        storageTask = new StorageTask(this, this, 1, new StorageTaskCallback(13, this));

        adapter = new StorageAdapter(context);
        appList = findViewById(R.id.v_list_app);
        appList.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        appList.setAdapter(adapter);
        // StorageLoader is used twice: once as the item-click handler and once, below, as the
        // source of the background load. These are two separate instances.
        adapter.onItemClickListener = new StorageLoader(this);
        appList.setOnItemListener(new StorageItemListener());
        appList.setOnInBorderKeyEventListener(new ResultCallback(21));

        // The first list load runs off the main thread, after the adapter is attached, so the
        // result listener finds a ready adapter.
        Observable.create(new StorageLoader(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StorageResultListener(this, 1));

    }
}
