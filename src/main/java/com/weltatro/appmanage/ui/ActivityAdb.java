/*
 * Screen for USB debugging built on the shared settings host layout. The check row is reused as a
 * plain state label, the two input-row buttons turn adb_enabled on or off, and a list offers the
 * adb tools. A toggle runs SettingsToggleTask on an io thread, then rereads the setting on the
 * main thread when it completes or fails. Typed commands run on an io thread through adb or
 * Shizuku, and their output or error is shown on the main thread.
 */
package com.weltatro.appmanage.ui;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.util.StorageUtils;
import com.yunpantv.app.R;

import app.adapter.MenuAdapter;
import app.event.ShizukuClient;
import app.screen.ShizukuScreen;
import app.shell.AdbClient;
import app.ui.*;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * USB debugging (adb_enabled): shows the state; the buttons switch it (SettingsToggleTask mode 1).
 * The list opens the adb tools and a command run through Shizuku.
 */
public class ActivityAdb extends BaseActivity implements ShizukuScreen {

    /**
     * Order matters: open() picks the dialog by list position, so inserting an entry shifts every
     * later one.
     */
    public static final String[] TOOLS = {"ADB设置", "ADB授权", "WIFI开关", "执行命令", "Shizuku执行命令"};

    public ContentResolver resolver;
    public TextView stateView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        resolver = getContentResolver();
        ((TextView) findViewById(R.id.v_title)).setText("ADB调试");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_btn_check).setVisibility(View.VISIBLE);
        // The icon is hidden because this row shows only text, not a checkbox.
        findViewById(R.id.v_btn_check_ico).setVisibility(View.GONE);
        stateView = findViewById(R.id.v_check_text);
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        // The edit field is hidden; only the two buttons of the input row are used.
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView on = findViewById(R.id.v_btn_yes);
        TextView off = findViewById(R.id.v_btn_no);
        off.setVisibility(View.VISIBLE);
        on.setText("开启ADB");
        off.setText("关闭ADB");
        on.setOnClickListener(view -> toggle(true));
        off.setOnClickListener(view -> toggle(false));
        showState();
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        MenuAdapter tools = new MenuAdapter();
        tools.setItems(new ArrayList<>(Arrays.asList(TOOLS)));
        list.setAdapter(tools);
        // Clicks pass the list position to open.
        tools.onItemClickListener = (a, view, position) -> open(position);
    }

    public void open(int position) {
        switch (position) {
            case 0 -> new BaseDialogHost(this, this).show();
            case 1 -> new AdbPermissionDialog(this, this).show();
            case 2 -> new WifiDialog(this, this).show();
            // Positions 3 and 4 both open InputDialog: 3 wraps runShell in a callback, while 4
            // passes this screen so the dialog calls runCommand. Any position past 4 also lands in
            // the default branch.
            case 3 -> new InputDialog(this, this, new CallbackHolder((Consumer<String>) this::runShell)).show();
            default -> new InputDialog(this, this, (ShizukuScreen) this).show();
        }
    }

    /** Runs a typed shell command over adb and shows its output. */
    public void runShell(String command) {
        // AdbClient.exec's output lines are joined with newlines, so two lines "a" and "b" become
        // one text with a line break between them.
        show(command, () -> String.join("\n", AdbClient.exec(command).output));
    }

    /** Runs a typed command through Shizuku (InputDialog type 8) and shows its output. */
    @Override
    public void runCommand(String command) {
        // Checked on the main thread before any work is scheduled; when Shizuku is not alive,
        // nothing runs.
        if (!ShizukuClient.isAlive()) {
            StorageUtils.showError("Shizuku未运行");
            return;
        }
        show(command, () -> ShizukuClient.exec(command));
    }

    public void show(String command, Callable<String> run) {
        // An exception's message can be null; prefixing an empty string shows the text "null"
        // instead of failing.
        Observable.fromCallable(run).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(out -> new ConfirmDialog(this, this, command, out).show(), e -> StorageUtils.showError("" + e.getMessage()));
    }

    public void toggle(boolean open) {
        // Mode 1 selects the adb setting. Emitted items are ignored, and both error and completion
        // refresh the label, so a failed toggle still shows the setting's actual value.
        Observable.create(new SettingsToggleTask(this, open, 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> { }, e -> showState(), this::showState);
    }

    public void showState() {
        // -1 marks a missing setting; any value other than 0 or 1 shows as unknown.
        int state = Settings.Global.getInt(resolver, "adb_enabled", -1);
        stateView.setText(state == 1 ? "当前：已开启" : state == 0 ? "当前：已关闭" : "当前：未知");
    }
}
