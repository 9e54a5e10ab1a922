/*
 * Drives a TV-style app manager screen: a horizontal row of category tabs above a seven-column
 * grid of apps, with a search box that starts hidden. initView builds both lists and starts
 * loadApps for the preselected tab. loadApps produces the app list through VinHost on a single
 * background thread and hands it to AppsConsumer on the main thread. The activity registers with
 * EventBus in initView and unregisters in onDestroy; in between, onReceiveMsg either removes one
 * app from the grid or reloads the selected tab, and tab positions follow the order of the addType
 * calls.
 */
package com.weltatro.appmanage.ui;

import adapter.AppAdapter;
import adapter.TypeAdapter;
import adapter.TypeItem;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import app.ui.AppClickListener;
import app.ui.AppKeyListener;
import app.ui.MoreMenu;
import app.ui.VinHost;

import adapter.TypeHelper;

import base.BaseActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.rxjava3.core.Observable;

import event.AppEvent;

import org.greenrobot.eventbus.ThreadMode;

import listener.SearchTextWatcher;

import listener.AppsConsumer;
import listener.TypeItemListener;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import util.Md5Utils;

import listener.MoreMenuListener;

public class ActivityApps extends BaseActivity implements app.screen.WindowSizeInput {
    public EditText searchEdit;
    public TypeAdapter typeAdapter;
    public AppAdapter appAdapter;
    public RecyclerView typeList;
    public TvRecyclerView appList;
    public LinearLayout readTipLayout;
    public MoreMenu moreMenu;
    public static final int DEFAULT_MODE;
    public String kw;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_apps;
    }

    @Override
    public final void initView() {
        // Registration must be paired with the unregister in onDestroy, or EventBus would keep
        // delivering AppEvent to a destroyed activity.
        EventBus.getDefault().register(this);
        moreMenu = new MoreMenu(this, this, 0, new MoreMenuListener(14, this));
        TextView closebtn = findViewById(R.id.v_btn_return);
        closebtn.setOnClickListener(new AppClickListener(22, this));

        readTipLayout = findViewById(R.id.v_read_ts_lay);
        readTipLayout.setVisibility(View.GONE);

        searchEdit = findViewById(R.id.v_search);
        searchEdit.setVisibility(View.GONE);
        searchEdit.setOnKeyListener(new AppKeyListener(this, closebtn, 5));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, 4));

        typeList = findViewById(R.id.v_list_type);
        typeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new TypeAdapter();
        // Call order sets each tab's index: 搜索 is 0, 全部应用 is 1, 个人应用 is 2 and so on up to 8. Only
        // 个人应用 is added with true, which matches loadApps(2) below and the selected-tab scan in
        // onReceiveMsg, so reordering these lines means updating both.
        TypeHelper.addType("搜索", false, typeAdapter);
        TypeHelper.addType("全部应用", false, typeAdapter);
        TypeHelper.addType("个人应用", true, typeAdapter);
        TypeHelper.addType("系统应用", false, typeAdapter);
        TypeHelper.addType("服务插件", false, typeAdapter);
        TypeHelper.addType("被禁用", false, typeAdapter);
        TypeHelper.addType("被隐藏", false, typeAdapter);
        TypeHelper.addType("伪卸载", false, typeAdapter);
        TypeHelper.addType("已卸载(但保留数据)", false, typeAdapter);
        typeList.setAdapter(typeAdapter);

        appList = findViewById(R.id.v_list_app);
        // Seven app tiles per grid row.
        appList.setLayoutManager(new V7GridLayoutManager(this, 7));
        appAdapter = new AppAdapter(this);
        appList.setAdapter(appAdapter);

        typeAdapter.onItemClickListener = new TypeItemListener(this, 0);
        appAdapter.onItemClickListener = new TypeItemListener(this, 1);

        // 2 is the index of the initially selected "个人应用" type
        loadApps(2);
        DecimalFormat decimalFormat = StorageState.decimalFormat;
        StorageState state = StorageManager.state;
        // Reject a re-signed copy that still uses the original package name
        if (!Md5Utils.md5(state.signature).equals("c7753507a4d379184a2ac3651059038e") && Md5Utils.md5(state.packageName).equals("8418ca95857ddad6713ce6826dc36ad6")) {
            StorageUtils.toast("修改版，请把包名改掉，不要和我同一个包名", false);
            finish();
        }
    }

    /**
     * p is a tab index. Lists are built one after another on one background thread (so an older
     * load can't replace a newer one) and delivered on the main thread, so AppsConsumer may touch the adapters.
     */
    public final void loadApps(int p) {
        Observable.create(new VinHost(p, 6, this)).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppsConsumer(6, this));
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops Glide's in-memory cache before teardown, then asks the VM for a garbage
        // collection.
        Glide.get(context).clearMemory();
        super.onDestroy();
        System.gc();
    }

    //EventBus接收信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AppEvent event) {
        // Delivered on the main thread, so the adapters can be changed here directly; event types
        // other than 11 and 12 are ignored.
        switch (event.type) {
            case 11:
                // Type 11 removes the first grid entry whose pack equals event.pack and stops
                // there; if no entry matches, the grid is left unchanged.
                for (int i = 0; i < appAdapter.size(); i++) {
                    AppBean appItem = appAdapter.getItem(i);
                    if (appItem.pack.equals(event.pack)) {
                        appAdapter.remove(i);
                        break;
                    }
                }
                break;
            case 12:
                // Type 12 reloads the selected tab, and position stays 0 (the 搜索 tab) if no tab is
                // selected. Example: with 系统应用 selected, the loop stops at i = 3 and loadApps(3)
                // runs.
                int position = 0;
                for (int i = 0; i < typeAdapter.size(); i++) {
                    TypeItem item = typeAdapter.getItem(i);
                    if (item.selected) {
                        position = i;
                        break;
                    }
                }
                loadApps(position);
                break;
        }
    }
}
