/*
 * Reuses the logcat layout as a plain log viewer. Its start button and list are filled by other
 * classes working on its public fields.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import app.adapter.MenuAdapter;

/**
 * Log monitor: the start button (SettingsClickListener case 6) streams the system log into the list
 * (TaskObserver kind 9 adds each line and resets the button at the end).
 */
public final class MonitorHost extends BaseDialog {
    /**
     * view is the adapter of log rows, not a View; TaskObserver kind 9 adds lines to it.
     */
    public final MenuAdapter view = new MenuAdapter();
    public TextView startButton;

    public MonitorHost(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_logcat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startButton = findViewById(R.id.v_btn_listen);
        // The label is set here over the shared layout's own text, and PermissionCallback changes
        // it once listening starts.
        startButton.setText("监听日志");
        startButton.setOnClickListener(new SettingsClickListener(this, 6, startButton));
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        list.setAdapter(view);
    }
}
