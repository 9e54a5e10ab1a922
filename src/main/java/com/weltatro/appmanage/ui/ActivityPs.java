/*
 * Runs ps -A on an io thread and keeps every line in fullList. Lines whose last column contains a
 * dot also go into filteredList, and one of the two lists is shown on the main thread.
 * filterEnabled starts true, matching the checked icon set in initView. The check button's
 * SettingsClickListener (code 29) receives the icon and swaps the lists. Both lists are filled
 * only in initView's subscriber and are only appended to.
 */
package com.weltatro.appmanage.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import app.adapter.MenuAdapter;
import app.ui.SettingsClickListener;
import base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Running processes from ps: app processes only while the switch is on, else every process. */
public class ActivityPs extends BaseActivity {

    public boolean filterEnabled = true;
    public TvRecyclerView recyclerView;
    public final MenuAdapter adapter = new MenuAdapter();
    public final ArrayList<String> fullList = new ArrayList<>();
    public final ArrayList<String> filteredList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.v_title)).setText("进程列表");
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        findViewById(R.id.v_btn_check).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.v_check_text)).setText("只显示应用进程");
        ImageView icon = findViewById(R.id.v_btn_check_ico);
        icon.setImageResource(R.drawable.tp_check1);
        // The switch swaps the two lists (SettingsClickListener's last case, 29).
        findViewById(R.id.v_btn_check).setOnClickListener(new SettingsClickListener(this, 29, icon));
        recyclerView = findViewById(R.id.v_list);
        recyclerView.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // If ps fails, the error handler drops the error and the list stays empty.
        Observable.fromCallable(ActivityPs::readPs).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(lines -> {
                    fullList.addAll(lines);
                    // App processes are named by their package, so they hold a dot.
                    for (String line : lines) {
                        // Trimming first keeps leading spaces from producing an empty first
                        // column. Example: a line ending in a.b.c passes, while one ending in init
                        // or [kthreadd] does not.
                        String[] cols = line.trim().split("\\s+");
                        if (cols[cols.length - 1].contains(".")) filteredList.add(line);
                    }
                    adapter.setItems(filterEnabled ? filteredList : fullList);
                }, e -> { });
    }

    /** The lines of `ps -A` after its header. */
    public static ArrayList<String> readPs() throws Exception {
        ArrayList<String> lines = new ArrayList<>();
        Process process = Runtime.getRuntime().exec(new String[]{"ps", "-A"});
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            // Skips the ps header row. If ps prints nothing, this returns null and the loop below
            // ends at once.
            reader.readLine();
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines that are empty or only whitespace are dropped before they reach the lists.
                if (!line.trim().isEmpty()) lines.add(line);
            }
        }
        return lines;
    }
}
