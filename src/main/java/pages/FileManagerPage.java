package pages;

import android.view.View;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.yunpantv.app.R;

import adapter.ListAdapter;
import app.ui.ConfirmDialog;
import app.ui.SettingsToggleTask;
import app.ui.SwitchCallback;
import base.BaseActivity;
import common.AudioFileItem;
import env.StoragePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Files of one folder (intent extra "path", else the storage root); a row click picks a file, "压缩"
 * zips the picked files, or the folder itself when none is picked (SettingsToggleTask).
 */
public class FileManagerPage extends BaseActivity {

    /** The working line shown while a job runs. */
    public final class Progress {
        public void show(String text) {
            progressView.setText(text);
            findViewById(R.id.v_btn_check).setVisibility(View.VISIBLE);
        }

        public void hide() {
            findViewById(R.id.v_btn_check).setVisibility(View.GONE);
        }
    }

    public final Progress progress = new Progress();
    public final ArrayList<AudioFileItem> selectedItems = new ArrayList<>();
    public AudioFileItem currentItem;
    public TextView progressView;
    public final ListAdapter<AudioFileItem> adapter = new ListAdapter<>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_menu;
        }

        @Override
        public void bind(View view, AudioFileItem item, int position) {
            String name = item.isDir ? item.name + "/" : item.name;
            ((TextView) view.findViewById(R.id.v_name)).setText(selectedItems.contains(item) ? "✔ " + name : name);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_host;
    }

    @Override
    public void initView() {
        String path = getIntent().getStringExtra("path");
        currentItem = new AudioFileItem(new File(path != null ? path : StoragePaths.instance.getRoot()));
        ((TextView) findViewById(R.id.v_title)).setText(currentItem.path);
        findViewById(R.id.v_btn_return).setOnClickListener(view -> finish());
        progressView = findViewById(R.id.v_check_text);
        findViewById(R.id.v_row_input).setVisibility(View.VISIBLE);
        findViewById(R.id.v_edit).setVisibility(View.GONE);
        TextView zip = findViewById(R.id.v_btn_yes);
        zip.setText("压缩");
        zip.setOnClickListener(view -> askZipName());
        TvRecyclerView list = findViewById(R.id.v_list);
        list.setLayoutManager(new V7LinearLayoutManager(this, 1, false));
        list.setAdapter(adapter);
        adapter.onItemClickListener = (a, view, position) -> {
            AudioFileItem item = adapter.getItem(position);
            if (!selectedItems.remove(item)) selectedItems.add(item);
            adapter.refreshItem(position);
        };
        load();
    }

    /** Lists the folder again. */
    public void load() {
        ArrayList<AudioFileItem> items = new ArrayList<>();
        File[] files = new File(currentItem.path).listFiles();
        if (files != null) for (File file : files) items.add(new AudioFileItem(file));
        adapter.D(items);
    }

    /** Asks the archive name; the typed name goes to SettingsToggleTask.onZipNamed. */
    public void askZipName() {
        String name = (selectedItems.isEmpty() ? currentItem.name : selectedItems.get(0).name) + ".zip";
        SettingsToggleTask task = new SettingsToggleTask(this, !selectedItems.isEmpty(), 0);
        new ConfirmDialog(this, this, "压缩文件名", name, "请输入文件名", "确定", "取消",
                (SwitchCallback) (text, ok) -> task.onZipNamed(text, "")).show();
    }
}
