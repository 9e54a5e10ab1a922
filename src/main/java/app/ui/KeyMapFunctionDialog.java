/*
 * Builds the menu of actions a key mapping can run, each a KeyMapSelectBean with a label and
 * numeric code, and shows it in a three-column grid. Entries depend on the device: settings
 * shortcuts appear only when their intent resolves, some need a minimum or maximum SDK level, one
 * needs a specific package installed, and one section needs a particular car model. Headers split
 * the codes into groups. Taps go to an ItemClickAction built with 11 and this dialog, which holds
 * the callback passed in at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.GridLayoutManager;
import com.weltatro.appmanage.bean.KeyMapSelectBean;
import com.yunpantv.app.R;

import java.util.ArrayList;

import adapters.KeyMapAdapter;
import car.CarModel;
import common.ListHelper;
import helper.SystemHelper;
import keymap.KeyMapCallback;
import action.ItemClickAction;

public final class KeyMapFunctionDialog extends BaseDialog {
    public ArrayList functions;
    public KeyMapAdapter adapter;
    public final KeyMapCallback callback;
    public RecyclerView recyclerView;

    public KeyMapFunctionDialog(Activity activity,Context context,KeyMapCallback callback) {
        super(activity,context,R.layout.dialog_keymap_gn_select);
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.functions = new ArrayList();
        // The first entry uses the icon constructor and serves as the title row before the
        // selectable codes.
        this.functions.add(new KeyMapSelectBean(R.drawable.return1,"请选择功能"));
        ListHelper.addItem("延时", 100, this.functions);
        ListHelper.addItem("显示提示", 101, this.functions);
        ListHelper.addItem("返回默认桌面", 103, this.functions);
        ListHelper.addItem("打开应用", 110, this.functions);
        ListHelper.addItem("打开应用(特殊1)", 113, this.functions);
        ListHelper.addItem("打开应用(特殊2)", 114, this.functions);
        ListHelper.addItem("播放音频", 104, this.functions);
        ListHelper.addItem("打开页面", 111, this.functions);
        this.functions.add(new KeyMapSelectBean("打开服务", 112));
        // Each settings shortcut is added only if some activity resolves its intent action, so a
        // device without a Wi-Fi settings screen gets no 201 entry.
        if (SystemHelper.isIntentAvailable(this.context, new Intent("android.settings.SETTINGS"))) {
            ListHelper.addItem("打开原生设置", 200, this.functions);
        }
        if (SystemHelper.isIntentAvailable(this.context, new Intent("android.settings.WIFI_SETTINGS"))) {
            ListHelper.addItem("打开设置(wifi)", 201, this.functions);
        }
        if (SystemHelper.isIntentAvailable(this.context, new Intent("android.settings.BLUETOOTH_SETTINGS"))) {
            ListHelper.addItem("打开设置(蓝牙)", 202, this.functions);
        }
        ListHelper.addHeader("原生功能开关(注：很多车机不支持原生)", this.functions);
        ListHelper.addItem("本机热点(开)", 320, this.functions);
        ListHelper.addItem("本机热点(关)", 321, this.functions);
        ListHelper.addItem("蓝牙(开)", 310, this.functions);
        ListHelper.addItem("蓝牙(关)", 311, this.functions);
        ListHelper.addItem("wifi(开)", 300, this.functions);
        ListHelper.addItem("wifi(关)", 301, this.functions);
        ListHelper.addHeader("执行命令行", this.functions);
        ListHelper.addItem("执行命令(本机)", 500, this.functions);
        ListHelper.addItem("执行命令(ADB)", 501, this.functions);
        ListHelper.addItem("激活Shizuku", 502, this.functions);
        ListHelper.addItem("执行命令并显示结果(本机)", 503, this.functions);
        ListHelper.addItem("执行命令并显示结果(ADB)", 504, this.functions);
        // Pairing-code entries 405 and 402 appear only on API 30+.
        if (Build.VERSION.SDK_INT >= 30) {
            ListHelper.addItem("匹配码adb转5555", 405, this.functions);
        }
        ListHelper.addHeader("特殊功能", this.functions);
        ListHelper.addItem("开启临时无线adb", 401, this.functions);
        if (Build.VERSION.SDK_INT >= 30) {
            ListHelper.addItem("开启无线调试(匹配码)", 402, this.functions);
        }
        ListHelper.addItem("开启usb调试(原生系统)", 404, this.functions);
        ListHelper.addItem("settings put", 600, this.functions);
        // Both bounds are inclusive, so API 19 to 30 show entry 601.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 30) {
            ListHelper.addItem("恢复车机应用沉浸", 601, this.functions);
        }
        try {
            // getApplicationInfo throws when the package is absent, so entry 406 is added only
            // when that package is installed and any failure skips it.
            this.context.getPackageManager().getApplicationInfo("com.leapmotor.system", 0);
            this.functions.add(new KeyMapSelectBean("零跑车机自动开启adb",406));
        } catch (Exception e) {
        }
        // This header and entries 400 and 700 appear only when the car model check passes.
        if (CarModel.isNissanS02(this.context)) {
            ListHelper.addHeader("日产车机S02", this.functions);
            ListHelper.addItem("开启usb调试(不需要)", 400, this.functions);
            ListHelper.addItem("蓝牙(开启)", 700, this.functions);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            ListHelper.addHeader("功能测试（设置默认桌面）\n只是设置，如果需要打开，请在后面再添加一个任务打开应用", this.functions);
            ListHelper.addItem("设置默认桌面(公签/root)", 1000, this.functions);
            ListHelper.addItem("设置默认桌面(adb)", 1001, this.functions);
        }
        // The adapter receives the finished list once. Entries added after this point would not be
        // shown.
        this.adapter = new KeyMapAdapter(3);
        this.adapter.setItems(this.functions);
        this.recyclerView = findViewById(R.id.v_list);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.onItemClickListener = new ItemClickAction(11,this);
    }

}
