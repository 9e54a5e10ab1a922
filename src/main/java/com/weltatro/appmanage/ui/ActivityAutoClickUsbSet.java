/*
 * Builds a settings screen with a six-column grid of the installed apps that declare an activity
 * for the USB-device-attached intent and that AppCatalog knows. Each grid item is marked checked
 * when its name matches the configured auto-click USB list. A checkbox icon shows the USB
 * boot-start flag. Both the icon view and this screen's ID go to SettingsClickListener, and grid
 * item clicks go to ItemClickCallback.
 */
package com.weltatro.appmanage.ui;

import adapter.AppAdapter;
import adapters.AppItem;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.widget.ImageView;

import app.logcat.ItemClickCallback;
import app.ui.BackClickListener;
import app.ui.SettingsClickListener;

import base.BaseActivity;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.weltatro.appmanage.db.AppBean;
import com.weltatro.appmanage.util.AppConfig;
import com.yunpantv.app.R;

import common.AppCatalog;

public class ActivityAutoClickUsbSet extends BaseActivity {

    /** Screen number read by SettingsClickListener case 25. */
    public static final int ID = 25;

    public TvRecyclerView list;
    public AppAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_auto_click_usb_set;
    }

    @Override
    public final void initView() {

        findViewById(R.id.v_btn_return).setOnClickListener(new BackClickListener(25, this));

        ImageView checkIcon = findViewById(R.id.v_btn_check_ico);
        // The icon starts from the stored flag: tp_check1 when usbAuthorizedBootStart is set,
        // tp_check2 otherwise.
        checkIcon.setImageResource(AppConfig.instance.usbAuthorizedBootStart ? R.drawable.tp_check1 : R.drawable.tp_check2);
        findViewById(R.id.v_btn_check).setOnClickListener(
                new SettingsClickListener(this, ID, checkIcon));

        list = findViewById(R.id.v_list_app);
        list.setLayoutManager(new V7GridLayoutManager(activity, 6));
        adapter = new AppAdapter(activity);
        list.setAdapter(adapter);

        // The adapter calls this field on item clicks, so it can be set after setAdapter.
        adapter.onItemClickListener = new ItemClickCallback(6, this);

        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // MATCH_ALL turns off any filtering the platform would apply to the query. Apps with
        // several matching activities therefore produce one grid item per activity.
        for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL)) {
            AppBean appBean = AppCatalog.getApp(resolveInfo.activityInfo.packageName);
            // Packages that AppCatalog cannot resolve are skipped, so only catalogued apps are
            // shown.
            if (appBean == null) continue;
            // The item's checked state is the result of matching the app name against the
            // comma-separated autoClickUsbApps setting.
            adapter.addItem(new AppItem(appBean.name, appBean.pack, appBean.isSystem, AppCatalog.containsName(new StringBuilder(","), appBean.name, ",", AppConfig.instance.autoClickUsbApps)));
        }

    }
}
