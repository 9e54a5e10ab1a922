/*
 * Main automation screen. It registers a receiver for an app-specific broadcast, shows the master
 * accessibility-service button, and fills a vertical list of mapping features; some entries appear
 * only for certain car brands or installed packages. The start button first shows the stopped
 * state and switches to running when AccService is detected. Option clicks go to
 * AutomationCallback mode 2, and permission results go to mode 1. startService runs
 * AutomationCallback mode 0 on an IO thread and hands the result to StartCallback on the main
 * thread. onDestroy undoes the receiver and handler work.
 */
package com.weltatro.appmanage.ui;

import adapters.OptionAdapter;
import adapters.OptionItem;

import action.AutomationCallback;
import action.NavClickListener;
import action.StartCallback;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import handlers.UiHandler;

import base.BaseActivity;

import brand.CarBrandChecker;

import helper.SystemHelper;

import app.broadcast.AppReceiver;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.service.AccService;
import com.weltatro.appmanage.util.StorageManager;
import com.weltatro.appmanage.util.StorageState;
import com.yunpantv.app.R;

import common.AppCatalog;

import feature.FeatureChecker;

import log.AccessibilityLog;

public class ActivityAutomation extends BaseActivity {

    public ActivityResultLauncher<android.content.Intent> permissionLauncher;
    public OptionAdapter adapter;
    public TvRecyclerView list;
    public ConstraintLayout startButton;
    public ImageView startIcon;
    public TextView startText;

    public final UiHandler handler = new UiHandler(this, Looper.getMainLooper(), 14);
    public final AppReceiver receiver = new AppReceiver(5, this);

    @Override
    public final void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, for example if
        // initView did not run, so the error is swallowed.
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignore) {
        }
        // Passing null removes every pending callback and message, so none run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_automation;
    }

    @Override
    public final void initView() {

        //全局广播接收设置
        IntentFilter filter = new IntentFilter();
        // Putting the package name in the action means only broadcasts carrying this app-specific
        // action reach the receiver.
        filter.addAction(getPackageName() + ".BROADCAST_TO_ACTIVITY");
        // From Android 13 the receiver must say it is not exported (a must from target SDK 34).
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);

        //注册结果回调
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new AutomationCallback(this, 1));

        ConstraintLayout returnButton = findViewById(R.id.v_btn_return);
        returnButton.setOnClickListener(new NavClickListener(this, 0));

        findViewById(R.id.v_btn_set).setOnClickListener(new NavClickListener(this, 1));

        startButton = findViewById(R.id.v_btn_start);
        startIcon = findViewById(R.id.v_btn_start_ico);
        startText = findViewById(R.id.v_btn_start_name);
        // The stopped state is the default; the service check further down may overwrite it.
        startIcon.setImageResource(R.drawable.tp_check2);
        startText.setText("开启服务(总开关)");

        try {
            // Throwing jumps past the accessibility check, so nothing is logged for a disabled
            // component.
            if (StorageManager.state.packageManager.getComponentEnabledSetting(new ComponentName(getPackageName(), AccService.class.getName())) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                throw new Exception();
            }
            // The setting holds enabled services as "package/class" entries separated by colons. A
            // null value is treated as empty, and any entry that starts with this package name
            // counts as running.
            final String services = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if ((services == null ? "" : services).contains(getPackageName() + "/")) {
                AccessibilityLog.record(activity, "ACC_IS_RUNNING");
            }
        } catch (Exception ignore) {
        }

        // The displayed state comes only from this running-service check. The accessibility log
        // above has no effect on the button.
        if (SystemHelper.isServiceRunning(activity, AccService.class)) {
            startIcon.setImageResource(R.drawable.tp_ai1);
            startText.setText("服务运行中");
        }
        startButton.setOnClickListener(new NavClickListener(this, 2));

        list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        adapter = new OptionAdapter();

        // The first option is added only when the brand check passes.
        if (FeatureChecker.isJetourCar(activity))
            AppCatalog.addOption(R.drawable.tp_car6,
                    "捷途车机：专用映射，按键、车门、档位、大灯！(基于山海T2)", adapter);

        // 仅当已安装 Flyme 车机按键服务时显示
        boolean hasFlymeKeyServer = true;
        // getApplicationInfo throws NameNotFoundException when the key-server package is absent.
        // That clears the flag and hides the next option.
        try {
            activity.getPackageManager().getApplicationInfo("com.flyme.auto.keyserver", 0);
        } catch (Exception ignore) {
            hasFlymeKeyServer = false;
        }
        if (hasFlymeKeyServer)
            AppCatalog.addOption(R.drawable.tp_car6,
                    "吉利星愿：专用映射，按键、档位(基于Flyme1.8-1.9)没什么功能，已放弃", adapter);

        AppCatalog.addOption(R.drawable.tp_yk1,
                "按键映射：将物理按键映射指定的操作（原生系统驱动）", adapter);

        AppCatalog.addOption(R.drawable.tp_yk3,
                "日志映射：将系统日志映射指定的操作（厂商应用驱动）", adapter);

        AppCatalog.addOption(R.drawable.tp_yk2,
                "事件映射：将某些事件映射指定的操作（系统事件驱动）", adapter);

        AppCatalog.addOption(R.drawable.float_icon_transparent_1,
                "悬浮按钮：悬浮一个按钮，自定义各种映射", adapter);
        AppCatalog.addOption(R.drawable.tp_yh6,
                "侧边手势：左侧、右侧、底部 的各种滑动映射", adapter);
        AppCatalog.addOption(R.drawable.tp_click1,
                "自动点击：如桌面选择时、USB授权时，自动帮你点确定", adapter);
        // The else binds to the inner if. Below API 28 this entry is appended after the auto-click
        // option; from API 28 it is inserted at index 0 and becomes the first row.
        if (CarBrandChecker.isNissanCar(activity))
            if (Build.VERSION.SDK_INT < 28)
                adapter.addItem(new OptionItem(R.drawable.tp_nissan1,
                        "日产车机：映射方向盘按键（与系统SDK对接）"));
            else
                adapter.insertItem(0, new OptionItem(R.drawable.tp_nissan1,
                        "日产车机：映射方向盘按键（与系统SDK对接）"));
        AppCatalog.addOption(R.drawable.tp_rotation,
                "强制旋转：强制用横屏或竖屏显示应用（强制横屏显示）", adapter);

        list.setAdapter(adapter);
        // Option positions depend on which conditional entries were added above, so the callback
        // sees a different index layout on each device.
        adapter.onItemClickListener = new AutomationCallback(this, 2);

        // The message is the text shown if the requested permission is refused.
        StorageState.requestPermission(activity, "授权失败，将无法实现开机自动执行任务");
    }

    /**
     * The label changes right away, before the background start finishes. onlyDenied is passed
     * unchanged to StartCallback.
     */
    public final void startService(boolean onlyDenied) {
        startText.setText("正在启动中");
        io.reactivex.rxjava3.core.Observable.create(new AutomationCallback(this, 0)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new StartCallback(this, onlyDenied, 0));
    }
}
