/*
 * Shows one row whose icon reflects checkVin; clicking the row opens a VIN input dialog. checkVin
 * reads the stored one-character value from AppConfig.instance. The confirm is handled by a
 * VinHost given the row position, code 14 and this activity. The icon is chosen when the row is
 * added in initView.
 */
package com.weltatro.appmanage.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import adapter.ListAdapter;
import app.ui.InputDialog;
import app.ui.VinHost;
import base.BaseActivity;
import common.IconItem;

/** Nezha car: the VIN row; its icon shows whether a valid last VIN character is stored. */
public class ActivityNezha extends BaseActivity {

    /** Screen number read by SettingsClickListener case 14. */
    public static final int ID = 14;

    public final ListAdapter<IconItem> adapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_option;
        }

        @Override
        public void bind(View view, IconItem item, int position) {
            ((ImageView) view.findViewById(R.id.v_ico)).setImageResource(item.iconRes);
            ((TextView) view.findViewById(R.id.v_name)).setText(item.text);
        }
    };

    /** True when the stored VIN character is one a VIN can hold (0-9, A-Z without I, O, Q). */
    public static boolean checkVin() {
        String vin = AppConfig.instance.nezhaVin;
        // Example: "a" upper-cases to "A" and passes, while "i" becomes "I", which is not in the
        // set, and fails. A value that is not exactly one character fails the length check before
        // contains is reached.
        return vin.length() == 1 && "0123456789ABCDEFGHJKLMNPRSTUVWXYZ".contains(vin.toUpperCase());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("哪吒汽车");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        adapter.addItem(new IconItem(checkVin() ? R.drawable.tp_check1 : R.drawable.tp_check2, "设置车架号(VIN)最后一位"));
        // The row opens the VIN input (InputDialog type 10); its confirm is SettingsClickListener
        // case 14.
        adapter.onItemClickListener = (a, view, position) -> new InputDialog(this, this, new VinHost(position, 14, this)).show();
    }
}
