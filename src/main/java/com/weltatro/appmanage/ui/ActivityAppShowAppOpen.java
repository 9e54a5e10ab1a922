package com.weltatro.appmanage.ui;

import adapter.SwitchAppAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.SwitchAppBean;
import com.weltatro.appmanage.util.AppConfig;
import com.weltatro.appmanage.util.AppStore;
import com.yunpantv.app.R;

import i5.JsonArray;
import i5.JsonObject;

import java.util.List;

import listener.OpenClickListener;
import listener.OpenItemListener;
import listener.OpenKeyListener;

/**
 * Edits AppConfig.autoOpenApps, stored under Auto_task_switch_app. Unlike the close screen, each
 * entry also carries toStartClass.
 */
public class ActivityAppShowAppOpen extends BaseActivity {
    public TvRecyclerView appList;
    public SwitchAppAdapter adapter;
    public ConstraintLayout btnReturn, btnAdd;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_switch_app;
    }

    @Override
    public final void initViews() {
        // Index 0 is the return button and 1 is the add button, for both the click and the key
        // listener.
        btnReturn = findViewById(R.id.v_btn_return);
        btnReturn.setOnClickListener(new OpenClickListener(this, 0));
        btnReturn.setOnKeyListener(new OpenKeyListener(this, 0));
        btnAdd = findViewById(R.id.v_btn_add);
        btnAdd.setOnClickListener(new OpenClickListener(this, 1));
        btnAdd.setOnKeyListener(new OpenKeyListener(this, 1));
        appList = findViewById(R.id.v_list);
        appList.setLayoutManager(new V7LinearLayoutManager(this, 1, false));
        adapter = new SwitchAppAdapter(this);

        // Each entry must have all five keys, including toStartClass, matching what saveSwitchApps
        // writes.
        JsonArray jar = AppConfig.instance.autoOpenApps;
        for (int i = 0; i < jar.a.size(); i++) {
            JsonObject jo = jar.l(i).g();
            SwitchAppBean ab = new SwitchAppBean(jo.o("fromName").i(), jo.o("fromPackage").i(), jo.o("toName").i(), jo.o("toPackage").i(), jo.o("toStartClass").i());
            adapter.p(ab);
        }
        appList.setAdapter(adapter);
        adapter.e = new OpenItemListener(this);
    }

    /**
     * Replaces the stored array with one built from the adapter's current rows; an empty adapter
     * stores an empty array.
     */
    public final void saveSwitchApps() {
        List<SwitchAppBean> ids = adapter.u();
        JsonArray jar = new JsonArray();
        for (SwitchAppBean ab : ids) {
            JsonObject jo = new JsonObject();
            jo.m("fromName", ab.fromAppName);
            jo.m("fromPackage", ab.fromAppPack);
            jo.m("toName", ab.toAppName);
            jo.m("toPackage", ab.toAppPack);
            jo.m("toStartClass", ab.toStartClass);
            jar.j(jo);
        }
        AppStore store = AppConfig.instance;
        // The field is set outside the try, so memory is updated even if the prefs write throws,
        // and save() still runs.
        store.autoOpenApps = jar;
        try {
            store.prefs.put("Auto_task_switch_app", jar);
        } catch (Exception e) {
        }
        store.save();
        adapter.a();
    }
}
