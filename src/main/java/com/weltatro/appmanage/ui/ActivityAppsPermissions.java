/*
 * Builds the same tab-and-grid screen as ActivityApps, but with five category tabs and
 * PermissionItemListener handling clicks on both tabs and apps. initView wires the return button,
 * the hidden search box and both lists, then starts loadApps for the preselected 个人应用 tab at index
 * 2. loadApps follows the same pattern: VinHost produces the list on a single background thread
 * and AppsConsumer receives it on the main thread, with its own numeric code. No EventBus
 * subscription or MoreMenu is set up, so the grid changes only through loadApps and the listeners.
 */
package com.weltatro.appmanage.ui;

import adapter.AppAdapter;
import adapter.TypeAdapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.yunpantv.app.R;

import adapter.TypeHelper;

import base.BaseActivity;

import app.ui.AppClickListener;
import app.ui.AppKeyListener;
import app.ui.VinHost;

import io.reactivex.rxjava3.core.Observable;

import listener.SearchTextWatcher;

import listener.AppsConsumer;
import listener.PermissionItemListener;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ActivityAppsPermissions extends BaseActivity {
    public EditText searchEdit;
    public TypeAdapter typeAdapter;
    public AppAdapter appAdapter;
    public RecyclerView typeList;
    public TvRecyclerView appList;
    public LinearLayout readTipLayout;
    public static final int DEFAULT_MODE;
    public String kw;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final int getLayoutId() {
        // Reuses the activity_apps layout, so the view ids looked up in initView are the same ones
        // ActivityApps uses.
        return R.layout.activity_apps;
    }

    @Override
    public final void initView() {
        TextView closebtn = findViewById(R.id.v_btn_return);
        closebtn.setOnClickListener(new AppClickListener(23, this));

        readTipLayout = findViewById(R.id.v_read_ts_lay);
        readTipLayout.setVisibility(View.GONE);

        searchEdit = findViewById(R.id.v_search);
        searchEdit.setVisibility(View.GONE);
        searchEdit.setOnKeyListener(new AppKeyListener(this, closebtn, 6));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, 5));

        typeList = findViewById(R.id.v_list_type);
        typeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new TypeAdapter();
        // Only five tabs exist here, at indexes 0 to 4; 个人应用 at index 2 is the one added as
        // selected, matching loadApps(2).
        TypeHelper.addType("搜索", false, typeAdapter);
        TypeHelper.addType("全部应用", false, typeAdapter);
        TypeHelper.addType("个人应用", true, typeAdapter);
        TypeHelper.addType("系统应用", false, typeAdapter);
        TypeHelper.addType("服务插件", false, typeAdapter);
        typeList.setAdapter(typeAdapter);

        appList = findViewById(R.id.v_list_app);
        appList.setLayoutManager(new V7GridLayoutManager(this, 7));
        appAdapter = new AppAdapter(this);
        appList.setAdapter(appAdapter);

        typeAdapter.onItemClickListener = new PermissionItemListener(this, 0);
        appAdapter.onItemClickListener = new PermissionItemListener(this, 1);

        // 2 is the index of the initially selected "个人应用" type
        loadApps(2);
    }

    /**
     * Lists are built one after another on one background thread (so an older load can't replace a
     * newer one) and delivered on the main thread, where the adapters are updated.
     */
    public final void loadApps(int p) {
        Observable.create(new VinHost(p, 7, this)).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppsConsumer(7, this));
    }

    @Override
    public final void onDestroy() {
        // No EventBus unregister is needed because this activity never registers; it only clears
        // Glide's memory cache and requests a garbage collection.
        Glide.get(context).clearMemory();
        super.onDestroy();
        System.gc();
    }
}
