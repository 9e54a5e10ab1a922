/*
 * Edits the list of app pairs in AppConfig.instance.autoOpenApps, where each entry also names a
 * start class. initViews fills a SwitchAppAdapter from the stored JSON and connects the buttons
 * and items to the Open* listeners. saveSwitchApps writes adapter.items back to the config field,
 * stores the array under "Auto_task_switch_app", and saves. It follows the same load-edit-save
 * pattern as the close-rule screen and shares its layout.
 */
package com.weltatro.appmanage.ui;

import adapter.SwitchAppAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.SwitchAppBean;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import listener.OpenClickListener;
import listener.OpenItemListener;
import listener.OpenKeyListener;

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
        btnReturn = findViewById(R.id.v_btn_return);
        // The same listener class serves both buttons; the integer (0 return, 1 add) selects the
        // action.
        btnReturn.setOnClickListener(new OpenClickListener(this, 0));
        btnReturn.setOnKeyListener(new OpenKeyListener(this, 0));
        btnAdd = findViewById(R.id.v_btn_add);
        btnAdd.setOnClickListener(new OpenClickListener(this, 1));
        btnAdd.setOnKeyListener(new OpenKeyListener(this, 1));
        appList = findViewById(R.id.v_list);
        appList.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        adapter = new SwitchAppAdapter(this);

        JsonArray jar = AppConfig.instance.autoOpenApps;
        for (int i = 0; i < jar.size(); i++) {
            JsonObject jo = jar.get(i).getAsJsonObject();
            // Entries here need a fifth key, toStartClass; an object stored without it makes get
            // return null, and this line throws.
            adapter.addItem(new SwitchAppBean(jo.get("fromName").getAsString(), jo.get("fromPackage").getAsString(), jo.get("toName").getAsString(), jo.get("toPackage").getAsString(), jo.get("toStartClass").getAsString()));
        }
        appList.setAdapter(adapter);
        adapter.onItemClickListener = new OpenItemListener(this);
    }

    public final void saveSwitchApps() {
        JsonArray jar = new JsonArray();
        for (SwitchAppBean ab : adapter.items) {
            JsonObject jo = new JsonObject();
            jo.addProperty("fromName", ab.fromAppName);
            jo.addProperty("fromPackage", ab.fromAppPack);
            jo.addProperty("toName", ab.toAppName);
            jo.addProperty("toPackage", ab.toAppPack);
            // toStartClass is written so that the next initViews can read all five keys back.
            jo.addProperty("toStartClass", ab.toStartClass);
            jar.add(jo);
        }
        AppConfig config = AppConfig.instance;
        // The field is replaced before the store write, so memory holds the new list even if
        // putString throws.
        config.autoOpenApps = jar;
        try {
            config.store.putString("Auto_task_switch_app", jar.toString());
        } catch (Exception e) {
        }
        config.save();
        adapter.size();
    }
}
