/*
 * Screen for the ordered list of boot-start tasks, kept as a JSON array and mirrored in a
 * string/boolean adapter. The task list loads from TaskStore at setup. A missing isOpen flag is
 * shown as enabled. Each change to the list (reorder or insert) is saved back to TaskStore right
 * away. When at least one task exists, setup records a start time and, if notification-listener
 * binding is not granted, either queues a background task or asks for that permission.
 */
package com.weltatro.appmanage.ui;

import common.ListHelper;
import adapters.StringBoolAdapter;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltatro.appmanage.util.AppConfig;
import app.ui.ActivityTask;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.bean.StringBoolBean;
import com.weltatro.appmanage.service.StartService;
import com.weltatro.appmanage.util.StorageManager;
import com.yunpantv.app.R;

import base.BaseActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import store.TaskStore;

import flag.FlagChecker;

import callback.ResultCallback;

import keymap.KeyMapCallback;
import action.TaskClickListener;

public class ActivityBootStartTask extends BaseActivity implements View.OnKeyListener {

    public TvRecyclerView list;
    public ConstraintLayout returnButton;
    public StringBoolAdapter adapter;
    /**
     * Stays in the same order as the adapter rows; index i in one matches row i in the other.
     */
    public JsonArray taskList;

    /**
     * to is an index into the list after target is removed. Example: [A,B,C,D] with from 0 and to
     * 2 gives [B,C,D], then [B,C,A,D]. Only taskList and the stored copy change; the adapter is
     * left untouched.
     */
    public static void moveTask(ActivityBootStartTask that, final int from, final int to) {
        // 把第 from 个元素移到第 to 个位置

        JsonObject target = that.taskList.get(from).getAsJsonObject();
        that.taskList.remove(from);
        JsonArray newArr = new JsonArray();
        // l is the size after removal, so the loop copies every remaining element once and inserts
        // target before the element at index to.
        for (int i = 0, l = that.taskList.asList().size(); ; ) {
            if (i >= l)
                break;
            if (i == to)
                newArr.add(target);
            newArr.add(that.taskList.get(i));
            i++;
        }
        // 到底了仍未遇到 to，则放末尾
        if (newArr.asList().size() - 1 < to)
            newArr.add(target);
        //保存
        that.taskList = newArr;
        TaskStore.save(that.activity, that.taskList);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // A down press is consumed only when there are no tasks, which keeps focus from moving
        // into an empty list.
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && adapter.getItemCount() == 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_boot_start_task;
    }

    @Override
    public final void initView() {

        returnButton = findViewById(R.id.v_btn_return);
        returnButton.setOnClickListener(new TaskClickListener(this, 0));
        // Initial focus goes to the return button.
        returnButton.requestFocus();

        findViewById(R.id.v_btn_add).setOnClickListener(new TaskClickListener(this, 1));

        findViewById(R.id.v_btn_remove_all).setOnClickListener(new TaskClickListener(this, 2));

        findViewById(R.id.v_btn_help).setOnClickListener(new TaskClickListener(this, 3));

        findViewById(R.id.v_btn_special).setOnClickListener(new TaskClickListener(this, 4));

        list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));

        adapter = new StringBoolAdapter();

        // 读取保存的任务列表
        taskList = TaskStore.load(activity);
        // A null result means nothing was saved. The list starts empty and the adapter gets no
        // rows.
        if (taskList == null)
            taskList = new JsonArray();
        else {
            for (int i = 0, l = taskList.asList().size(); i < l; i++) {
                // Tasks saved without an isOpen field count as enabled.
                boolean isOpen = true;
                if (taskList.get(i).getAsJsonObject().get("isOpen") != null)
                    isOpen = taskList.get(i).getAsJsonObject().get("isOpen").getAsBoolean();
                adapter.addItem(new StringBoolBean(ListHelper.getString(taskList, i, "name"), isOpen));
            }
        }

        list.setAdapter(adapter);
        adapter.onItemClickListener = new KeyMapCallback(this);

        // Skipped when there are no tasks. API 18 (JELLY_BEAN_MR2) is where notification-listener
        // services appeared.
        if (adapter.getItemCount() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AppConfig.instance.setStartTime(System.currentTimeMillis());

            if (!XXPermissions.isGrantedPermission(activity, PermissionLists.getBindNotificationListenerServicePermission(StartService.class))) {
                // When the flag is on, ActivityTask 20 runs on the shared executor instead of the
                // XXPermissions request with ResultCallback 24.
                if (FlagChecker.isEnabled())
                    StorageManager.state.executor.submit(new ActivityTask(20, this));
                else
                    XXPermissions.with(this)
                            .permission(PermissionLists.getBindNotificationListenerServicePermission(StartService.class))
                            .request(new ResultCallback(24));
            }
        }

    }

    /**
     * index -1 appends. Any other index inserts the new row and task before the element now at
     * that index. Example: [A,B] with index 1 gives [A,new,B]; with index 2, nothing matches in
     * the loop, size-1 is 1, which is less than 2, so new is appended.
     */
    public final void addTask(final int index, final JsonObject newItem, final String name) {
        if (index != -1) {
            //将新的任务插入到指定位置
            adapter.insertItem(index, new StringBoolBean(name, true));
            //通过循环插入元素到指定位置
            List<JsonElement> newArr = new ArrayList<>();
            int l = taskList.asList().size();
            for (int i = 0; i < l; i++) {
                if (i == index)
                    newArr.add(newItem);
                // Null entries are stored as JsonNull, which keeps later positions aligned.
                newArr.add(taskList.get(i) == null ? JsonNull.INSTANCE : taskList.get(i));
            }
            // 如果到底了仍未遇到 index，则放末尾
            if (newArr.size() - 1 < index)
                newArr.add(newItem);
            // asList() is a live view of the new array, so addAll fills taskList itself.
            taskList = new JsonArray();
            taskList.asList().addAll(newArr);
        } else {
            //添加到尾部
            adapter.addItem(new StringBoolBean(name, true));
            taskList.add(newItem);
        }
        // Both branches save, so storage and adapter stay in sync after each insert.
        TaskStore.save(activity, taskList);
    }
}
