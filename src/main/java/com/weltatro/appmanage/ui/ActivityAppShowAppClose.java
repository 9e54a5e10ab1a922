/*
 * Keeps the list of app pairs for the rule "when one app opens, close another". initViews loads
 * each stored pair from AppConfig.instance.showAppCloseApps into a SwitchAppAdapter and routes
 * button and item events to the Show* listeners, which all receive this activity. saveSwitchApps
 * rebuilds the JSON array from adapter.items, stores it in memory and in the store, then saves the
 * config. Both methods use the same adapter field, so saveSwitchApps depends on initViews having
 * run first.
 */
package com.weltatro.appmanage.ui;

import adapter.SwitchAppAdapter;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.SwitchAppBean;
import com.yunpantv.app.R;

import com.weltatro.appmanage.util.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import listener.ShowClickListener;
import listener.ShowItemListener;
import listener.ShowKeyListener;

/**
 * 某个应用打开时，自动关闭某个应用
 */
public class ActivityAppShowAppClose extends BaseActivity {
    public TvRecyclerView appList;
    public SwitchAppAdapter adapter;
    public ConstraintLayout btnReturn, btnAdd;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_switch_app;
    }

    @Override
    public final void initViews() {
        ((TextView) findViewById(R.id.v_title)).setText("某个应用打开时，自动关闭某个应用");
        ((TextView) findViewById(R.id.v_content)).setText("应用场景：比如系统中有两个音乐应用，当打开某个音乐应用时，自动关闭另外一个音乐应用，避免同时播放");

        btnReturn = findViewById(R.id.v_btn_return);
        // The second argument (0 here, 1 for the add button) is the only thing that tells the
        // shared listener which button fired.
        btnReturn.setOnClickListener(new ShowClickListener(this, 0));
        btnReturn.setOnKeyListener(new ShowKeyListener(this, 0));
        btnAdd = findViewById(R.id.v_btn_add);
        btnAdd.setOnClickListener(new ShowClickListener(this, 1));
        btnAdd.setOnKeyListener(new ShowKeyListener(this, 1));
        appList = findViewById(R.id.v_list);
        // false means the items are not reversed.
        appList.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        adapter = new SwitchAppAdapter(this);

        JsonArray jar = AppConfig.instance.showAppCloseApps;
        for (int i = 0; i < jar.size(); i++) {
            JsonObject jo = jar.get(i).getAsJsonObject();
            // Each stored object must hold all four string keys; if one is missing, Gson's get
            // returns null and getAsString throws. The start-class slot is passed as an empty
            // string, and saveSwitchApps never writes it for this rule.
            adapter.addItem(new SwitchAppBean(jo.get("fromName").getAsString(), jo.get("fromPackage").getAsString(), jo.get("toName").getAsString(), jo.get("toPackage").getAsString(), ""));
        }
        appList.setAdapter(adapter);
        adapter.onItemClickListener = new ShowItemListener(this);
    }

    public final void saveSwitchApps() {
        JsonArray jar = new JsonArray();
        // The array is rebuilt from scratch in adapter order, so an item removed from the adapter
        // also disappears from storage on the next save.
        for (SwitchAppBean ab : adapter.items) {
            JsonObject jo = new JsonObject();
            jo.addProperty("fromName", ab.fromAppName);
            jo.addProperty("fromPackage", ab.fromAppPack);
            jo.addProperty("toName", ab.toAppName);
            jo.addProperty("toPackage", ab.toAppPack);
            jar.add(jo);
        }
        AppConfig settings = AppConfig.instance;
        try {
            // The in-memory field and the stored string are set together, so later reads in this
            // session match what was persisted.
            settings.showAppCloseApps = jar;
            settings.store.putString("AutoTask_app_show_app_close", jar.toString());
        } catch (Exception e) {
        }
        // save sits outside the try, so it runs even if putString throws.
        settings.save();
    }

}
