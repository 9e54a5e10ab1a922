/*
 * Shows captured log lines for building log mappings, with the package of each line beside it when
 * known. The adapter draws from logs. pidPackages is a concurrent map because it is filled off the
 * main thread by the LogcatToggleListener work started in onCreate. The listen button hands
 * control to SettingsClickListener, which works on this dialog's public fields.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.bean.LogcatBean;
import com.yunpantv.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adapter.ListAdapter;
import app.shell.AdbClient;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Log listening for log mappings: the lines caught (each with the package of its pid) and their count. */
public final class LogcatHost extends BaseDialog {

    /**
     * The adb client is given the adbkey file in the app's files directory.
     */
    public final AdbClient logcat = new AdbClient(new File(AppStart.instance.getFilesDir(), "adbkey"));
    /**
     * Keys are pids as strings and values are package names. The map stays empty unless the
     * background work fills it.
     */
    public final Map<String, String> pidPackages = new ConcurrentHashMap<>();
    public final List<LogcatBean> logs = new ArrayList<>();
    public final ListAdapter<LogcatBean> logAdapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_log;
        }

        // A line with an empty package is shown bare. Otherwise the package and two spaces come
        // first, so line "x" from package "p" reads "p  x". packageName must not be null.
        @Override
        public void bind(View view, LogcatBean item, int position) {
            ((TextView) view).setText(item.packageName.isEmpty() ? item.text : item.packageName + "  " + item.text);
        }
    };
    public TextView countText;
    public Button button;

    public LogcatHost(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_logcat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countText = findViewById(R.id.v_count);
        button = findViewById(R.id.v_btn_listen);
        // Opens the floating listen window (SettingsClickListener case 15).
        button.setOnClickListener(new SettingsClickListener(this, 15, button));
        // TvRecyclerView is given its own V7LinearLayoutManager, vertical and not reversed.
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));
        // Both handlers of the subscription below are empty. Its emissions are dropped, and a
        // failure in the background work is swallowed instead of reaching the app.
        list.setAdapter(logAdapter);
        // Without adb the map stays empty and lines show without a package.
        Observable.create(new LogcatToggleListener(this)).subscribeOn(Schedulers.io())
                .subscribe(x -> { }, e -> { });
    }
}
