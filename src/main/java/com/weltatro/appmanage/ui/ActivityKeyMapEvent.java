/*
 * Lists the key mappings stored under "keys" in KeyMapEvent.json and routes editing to
 * EventEditHost. initView wires the list and buttons, then loadEvents reads the file into keyMap
 * and hands each mapping object to the adapter. The add button goes through SettingsClickListener
 * with code 27, which leads to editKey. keyMap is the live copy the editors change, and loadEvents
 * must run again to show their results.
 */
package com.weltatro.appmanage.ui;

import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.KeyActionAdapter;
import app.ui.SettingsClickListener;
import app.screen.EventEditHost;

/** Key mapping: the mappings of KeyMapEvent.json ("keys"); a row opens its editor, "添加广播映射" a new one. */
public class ActivityKeyMapEvent extends BaseActivity {

    /** The whole key map as stored; the editors change and save it. */
    public JsonObject keyMap;
    public final KeyActionAdapter eventAdapter = new KeyActionAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_map_event;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("按键映射");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_btn_add).setOnClickListener(new SettingsClickListener(this, 27, findViewById(R.id.v_btn_add)));
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(eventAdapter);
        // Row clicks go to one EventEditHost built here, while editKey builds a fresh
        // EventEditHost on each call.
        eventAdapter.onItemClickListener = new EventEditHost(this);
        loadEvents();
    }

    /** Screen number read by SettingsClickListener case 27. */
    public static final int ID = 27;

    /** Opens the editor of mapping index, -1 for a new one (SettingsClickListener case 27). */
    public void editKey(int index) {
        new EventEditHost(this).open(index);
    }

    /** Reads KeyMapEvent.json (an empty map when there is none) and lists its mappings. */
    public void loadEvents() {
        // keyMap is replaced on every load, not merged, so every row shown afterwards comes from
        // the file as it is now.
        keyMap = app.helper.JsonFiles.read(new File(getFilesDir(), "KeyMapEvent.json"));
        if (keyMap == null) {
            keyMap = new JsonObject();
        }
        // After this check "keys" always exists, so getAsJsonArray below never returns null, and
        // an empty array simply lists no rows.
        if (!keyMap.has("keys")) {
            keyMap.add("keys", new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>();
        // Each element must be a JSON object. The rows are the same objects held inside keyMap, so
        // changing a row changes the map that is saved.
        for (JsonElement key : keyMap.getAsJsonArray("keys")) {
            rows.add(key.getAsJsonObject());
        }
        eventAdapter.setItems(rows);
    }
}
