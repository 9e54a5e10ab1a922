/*
 * Whitelist screen for memory cleanup, showing apps in a six-column grid. App data is produced by
 * ResultCallback 25 on an IO thread and delivered to WhitelistCallback 9 on the main thread. The
 * return, uncheck-all and system-app buttons each have their own WhitelistClickListener mode, and
 * all three share this activity's key listener.
 */
package com.weltatro.appmanage.ui;

import adapters.AppWhitelistAdapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.logcat.ItemClickCallback;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.yunpantv.app.R;

import base.BaseActivity;

import callback.ResultCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import action.WhitelistCallback;
import action.WhitelistClickListener;

public class ActivityCleanMemoryWhitelist extends BaseActivity implements View.OnKeyListener {

    public TvRecyclerView list;
    public ConstraintLayout returnButton;
    public AppWhitelistAdapter adapter;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Swallowing down presses while the grid is empty keeps focus on the header buttons.
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && adapter.getItemCount() == 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_clean_memory_whitelist;
    }

    @Override
    public final void initView() {
        returnButton = findViewById(R.id.v_btn_return);
        // Each header button uses this activity as its key listener, so the empty-grid rule
        // applies to all three.
        returnButton.setOnKeyListener(this);
        returnButton.setOnClickListener(new WhitelistClickListener(this, 0));

        ConstraintLayout allNoButton = findViewById(R.id.v_btn_check_all_no);
        allNoButton.setOnKeyListener(this);
        allNoButton.setOnClickListener(new WhitelistClickListener(this, 1));

        ConstraintLayout systemAppButton = findViewById(R.id.v_btn_check_system_app);
        systemAppButton.setOnKeyListener(this);
        systemAppButton.setOnClickListener(new WhitelistClickListener(this, 2));

        list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7GridLayoutManager(this, 6));
        adapter = new AppWhitelistAdapter(this);
        list.setAdapter(adapter);

        // Mode 7 selects the whitelist item handling in ItemClickCallback.
        adapter.onItemClickListener = new ItemClickCallback(7, this);

        // Rows arrive asynchronously, so the grid stays empty and down presses are swallowed until
        // WhitelistCallback fills it.
        Observable.create(new ResultCallback(25)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WhitelistCallback(9, this));
    }
}
